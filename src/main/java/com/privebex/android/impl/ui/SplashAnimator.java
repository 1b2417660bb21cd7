package com.privebex.android.impl.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 电信版 (pay = ct) 的闪屏: 在闪屏的图片框里显示 assets 里的闪屏图, 过一会儿执行闪屏的
 * pendingTask (启动游戏).
 */
class SplashAnimator {

	/** 闪屏显示的时间 (毫秒) */
	static final long SHOW_TIME = 2000;

	private final SkynetSplashActivity activity;
	private final ImageView imageView;
	private final String image;

	SplashAnimator(SkynetSplashActivity activity, ImageView imageView) {
		this(activity, imageView, "privebex/splash/ct_splash.png");
	}

	SplashAnimator(SkynetSplashActivity activity, ImageView imageView, String image) {
		this.activity = activity;
		this.imageView = imageView;
		this.image = image;
	}

	void start() {
		try {
			InputStream in = activity.getAssets().open(image);
			// A file that cannot be decoded gives null, which leaves the image view empty.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			// 没有闪屏图时只等一会儿
		}
		// Posted whether or not the image loaded, so the game always starts after 2000 ms.
		imageView.postDelayed(activity.pendingTask, SHOW_TIME);
	}
}
