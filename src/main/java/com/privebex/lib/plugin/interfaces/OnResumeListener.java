package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

/**
 * 游戏 Activity 的 onResume 经 PriveBex.onResume / "payment" 插件通知的插件.
 */
public interface OnResumeListener {
	/**
	 * Receives the activity that resumed.
	 */
	public void onResume(Activity activity);
}
