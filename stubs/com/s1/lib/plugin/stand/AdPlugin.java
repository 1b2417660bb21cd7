package com.s1.lib.plugin.stand;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.AdPluginInterface;
import com.s1.lib.utils.LogUtil;

/**
 * Stands in for the promotion-ad service's plug-in ("ad"), an outside ad network that is not
 * rebuilt here: it logs the request and answers that there is no ad (ERROR, "no ad").
 */
public class AdPlugin extends Plugin implements AdPluginInterface {

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void activatePromotionAdAsyn(Activity activity, int adType, String blockId, PluginResultHandler handler) {
		LogUtil.i("AdPlugin", "promotion ad asked: type " + adType + ", block " + blockId + ": no ad");
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no ad"));
		}
	}
}
