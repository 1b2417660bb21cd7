package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 推广广告 ("ad") 插件的接口.
 */
public interface AdPluginInterface {

	/**
	 * The result arrives later through handler, not as a return value.
	 */
	public void activatePromotionAdAsyn(Activity activity, int adType, String blockId,
			PluginResultHandler handler);
}
