/*
 * Lets a listener take the current Activity and a result handler when the game exits, and answer
 * with a boolean.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 退出游戏的控制器.
 * 
 */
public interface OnExitListener{

	public boolean onExit(Activity activity, PluginResultHandler exitListener);

}
