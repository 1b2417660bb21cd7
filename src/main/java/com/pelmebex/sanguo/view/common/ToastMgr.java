package com.pelmebex.sanguo.view.common;

import android.text.Html;
import android.widget.Toast;

import com.pelmebex.sanguo.GameMain;

/**
 * 游戏提示（文字可带 html 标记，如 font）。
 */
public class ToastMgr {

	private static ToastMgr _instance;

	public static ToastMgr getInstance() {
		if (_instance == null) {
			_instance = new ToastMgr();
		}
		return _instance;
	}

	/**
	 * Text is parsed as html, so a literal '<' or '&' must be escaped.
	 */
	public void showToast(String htmlText) {
		Toast.makeText(GameMain.getInstance().getActivity(), Html.fromHtml(htmlText), Toast.LENGTH_SHORT).show();
	}
}
