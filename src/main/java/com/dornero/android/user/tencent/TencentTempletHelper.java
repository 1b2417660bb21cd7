package com.dornero.android.user.tencent;

import static com.s1.lib.plugin.PluginResult.Status.OK;
import static com.s1.lib.plugin.PluginResult.Status.ERROR;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.tencent.bean.QQTemplet;

import java.util.HashMap;
import java.util.List;

public final class TencentTempletHelper {
	/**
	 * Used both as the request path and as the RequestCache key; TencentTempletCallback writes the
	 * same literal, so the two must stay equal.
	 */
	private static final String TEMPLET_CONFIG_KEY = "SnsShare/tpl_config";
	
	private static void fetchTemplets(ResponseCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consume_key", SkynetCache.get().getConsumerKey());
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("from", "QQ");
		ApiClient.request("GET", TEMPLET_CONFIG_KEY, params, 
				257, QQTemplet.class, callback);
	}
	
	/**
	 * With a null handler nothing happens, neither a cache read result nor a fetch.
	 */
	public static void getTemplet(String identifier, PluginResultHandler handler) {
		RequestCache cache = RequestCache.getInstance();
		String cachedResponse = cache.get(TEMPLET_CONFIG_KEY);
		
		if (handler != null) {
			if (!TextUtils.isEmpty(cachedResponse)) {
				try {
					QQTemplet templetGroup = new Gson().fromJson(cachedResponse, QQTemplet.class);
					QQTemplet.Templet templet = findTemplet(templetGroup.result, identifier);
					if (templet != null) {
						handler.onHandlePluginResult(new PluginResult(OK, templet));
					} else {
						handler.onHandlePluginResult(new PluginResult(ERROR, "templet not found. please check identifier: " + identifier));
					}
					return;
				} catch (Exception e) {
					// swallow it
					e.printStackTrace();
				}
			}
			// Reached on an empty cache or when parsing the cached text throws.
			fetchTemplets(new TencentTempletCallback(handler, identifier));
		}
	}
	
	/**
	 * Matching ignores case; the first match wins. A templet with a null unique_tag throws a
	 * NullPointerException here.
	 */
	static QQTemplet.Templet findTemplet(List<QQTemplet.Templet> templets, String identifier) {
		if (templets != null) {
			for (QQTemplet.Templet templet : templets) {
				if (templet.unique_tag.equalsIgnoreCase(identifier)) {
					return templet;
				}
			}	
		}
		return null;
	}
}
