/*
 * Runs on the ApiClient executor and makes a blocking, signed request for the red-bag share
 * configuration. It accepts only a JSON object reply with an object "result". It then caches the
 * icon named in that reply and sets redShareIconPath to the cached file, or to the app's own icon
 * if no file exists. Every path dismisses the loading dialog posted by fetchRedBagTemplate and
 * reports OK with the raw JSON, or ERROR with a failure message, to the handler. Unlike ShareTask,
 * the fetched JSON is not stored in the manager or in preferences.
 */
package com.dornero.android.weixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

final class RedBagShareTask implements Runnable {
	ShareTemplateManager out;
	/**
	 * Used both as the icon file name prefix and as the getIconUrl selector: 1 picks "wt_friends",
	 * any other value picks "wt_session".
	 */
	int appPkg;
	PluginResultHandler pluginResultHandler;
	/**
	 * Sent to the server unchanged as the red_bag_num parameter.
	 */
	int red_bag_num;
	RedBagShareTask(ShareTemplateManager out, int red_bag_num,PluginResultHandler pluginResultHandler,int appPkg){
		this.out =out;
		this.red_bag_num = red_bag_num;
		this.pluginResultHandler = pluginResultHandler;
		this.appPkg =appPkg;
	}
	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("consume_key", SkynetCache.get().getConsumerKey());
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("is_red_bag", true);// 红包请求
		params.put("red_bag_num", red_bag_num);// 红包编号

		// The signature covers the four parameters above. "sign" is added afterwards, so it is not
		// part of its own input.
		String sign = RequestSigner.sign(params);
		params.put("sign", sign);

		// 发送网络请求,http
		Object obj = ApiClient.request("GET",
				"sns/wechat_share_config", params,
				16777216,
				null);

		// The synchronous request returns either a ServerError or the body. Both null and
		// ServerError go to the failure branch at the bottom.
		if (obj != null && !(obj instanceof ServerError)) {
			try {
				JsonParser parser = new JsonParser();
				// Malformed JSON, or a reply that parses to something other than an object, throws
				// here and ends in the catch with ERROR.
				JsonObject data = (JsonObject) parser.parse(obj
						.toString());
				// A "result" that is present but not an object, including JSON null, makes the
				// cast throw, which also ends in the catch.
				if (data != null && data.has("result")
						&& (JsonObject) data.get("result") != null) {
					final String json = obj.toString();

					final File shareFile = new File(
							SkynetConfig.SDCARD_ROOT_DIR
							+ appPkg + "_"
							+ ShareTemplateManager.redShareIconFileName);
					// cacheIconFile downloads on this worker thread before returning, so the
					// exists check below already sees a newly written file.
					out.cacheIconFile(
							SkynetConfig.SDCARD_ROOT_DIR
							+ appPkg + "_"
							+ ShareTemplateManager.redShareIconFileName,
							ShareTemplateManager.getIconUrl(appPkg,
									json));

					// With no icon on disk, the app's launcher icon is saved and its path used
					// instead.
					if (!shareFile.exists()) {
						ShareTemplateManager.redShareIconPath = ShareTemplateManager.saveDefaultIcon();
					} else {
						ShareTemplateManager.redShareIconPath = SkynetConfig.SDCARD_ROOT_DIR
								+ appPkg + "_"
								+ ShareTemplateManager.redShareIconFileName;
					}
					// The dialog dismissal is posted to the main thread, but the handler itself is
					// called here on the worker thread.
					out.dismissLoadingDialog();
					if (pluginResultHandler != null) {
						pluginResultHandler
								.onHandlePluginResult(new PluginResult(
										PluginResult.Status.OK, json));
					}

				} else {
					// 返回分享失败
					out.dismissLoadingDialog();
					if (pluginResultHandler != null) {
						pluginResultHandler
								.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR, "分享失败"));
					}
				}

			} catch (Exception e) {
				out.dismissLoadingDialog();
				e.printStackTrace();
				if (pluginResultHandler != null) {
					pluginResultHandler
							.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "分享失败"));
				}
			}
		} else {
			out.dismissLoadingDialog();

			// In this branch a non-null obj can only be a ServerError, so only server errors are
			// logged.
			if (obj != null)
				LogUtil.i("TemplateManager", "sendWXMessage on fail: "
						+ obj.toString());
			if (pluginResultHandler != null) {
				pluginResultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, "分享失败"));
			}
		}

	}

};
