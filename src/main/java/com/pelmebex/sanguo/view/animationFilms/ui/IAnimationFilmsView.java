package com.pelmebex.sanguo.view.animationFilms.ui;

import android.net.Uri;

/**
 * 动画视频播放窗口的接口（AnimationFilmsViewController 使用）。
 */
public interface IAnimationFilmsView {

	/**
	 * A film starts from a JSON file name, a Uri, or no argument.
	 */
	void play(String jsonFileName);

	void play(Uri jsonFileUri);

	void play();

	void close();
}
