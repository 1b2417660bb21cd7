package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

/**
 * 用户登录成功时得到通知的插件.
 */
public interface OnLoginListener {

	public void onUserLoggedIn(Activity activity);
}
