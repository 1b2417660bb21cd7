package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

/**
 * 游戏 Activity 的 onPause 经 PriveBex.onPause / "payment" 插件通知的插件.
 */
public interface OnPauseListener {
	/**
	 * Receives the activity that paused.
	 */
	public void onPause(Activity activity);
}
