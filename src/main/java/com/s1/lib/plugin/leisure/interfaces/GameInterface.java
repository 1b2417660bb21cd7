package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 单机游戏相关的接口.
 */
public interface GameInterface {

	public boolean isSoundEnabled();

	public boolean isMoreGameEnabled();

	public void showMoreGames();

	public void showGuidePage();

	public void showAboutPage();

	public void showFeedbackPage();

	public boolean isOperaterVersion();

	public void showExit(Activity activity, PluginResultHandler h);

	/**
	 * NormalPlugin sends contact and feedback to the server as given.
	 */
	public void postFeedback(String contact, String feedback, PluginResultHandler h);

	/** 游戏存档 */
	public void saveGameData(String key, byte[] content, PluginResultHandler h);

	/**
	 * Counterpart of saveGameData: the same key returns the bytes saved under it.
	 */
	public void downloadGameData(String key, PluginResultHandler h);
}
