package com.s1.lib.plugin;

/**
 * 插件结果的回调.
 */
public interface PluginResultHandler {

	/**
	 * The request helpers in this package call it once per request, with OK or ERROR.
	 */
	public void onHandlePluginResult(PluginResult result);
}
