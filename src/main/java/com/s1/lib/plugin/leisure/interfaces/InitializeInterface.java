package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * SDK 初始化 ("skynet") 插件的接口: 初始化, 更新检查, 游戏配置.
 */
public interface InitializeInterface {

	public void initialize(Activity activity, String appId, String appKey, PluginResultHandler callback,
			boolean autoLogin);

	/**
	 * The map-based methods take request parameters from the caller; their results come back only
	 * through callback.
	 */
	public void checkUpdate(Map<String, Object> params, PluginResultHandler callback);

	public void getGameConfig(int sourceType, Map<String, String> params, PluginResultHandler callback);

	public void getChargePointConfigInfos(Map<String, String> params, PluginResultHandler callback);

	public void getMultiChargePointConfig(Map<String, Object> params, PluginResultHandler callback);

	public void versionUpdateCheck(Map<String, Object> params, PluginResultHandler callback);

	public void versionUpdate(Map<String, Object> params, PluginResultHandler callback);
}
