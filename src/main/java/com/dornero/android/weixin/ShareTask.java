/*
 * Ordinary (non-red-bag) counterpart of RedBagShareTask. It runs on the ApiClient executor, sends
 * the signed share configuration request with is_red_bag false, and stores a valid reply as the
 * manager's templateJson and in preferences with the current time. It then caches the icon and
 * sets shareIconPath. The loading dialog is dismissed on every path. Success reports OK with the
 * JSON; a parse or I/O exception reports ERROR. A failed request or a reply without an object
 * "result" only shows a "share failed" toast and does not call the handler.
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

final class ShareTask implements Runnable {
	ShareTemplateManager out;
	/**
	 * Chooses both the icon file prefix and the template entry through getIconUrl: 1 gives
	 * "wt_friends", anything else "wt_session".
	 */
	int appPkg;
	PluginResultHandler pluginResultHandler;
	
	ShareTask(ShareTemplateManager out,int appPkg,PluginResultHandler pluginResultHandler){
		this.pluginResultHandler = pluginResultHandler;
		this.appPkg =appPkg;
		this.out =out;
	}
	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("consume_key", SkynetCache.get().getConsumerKey());
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("is_red_bag", false);

		// The signature covers the three parameters above, before "sign" is added.
		String sign = RequestSigner.sign(params);
		params.put("sign", sign);

		// 发送网络请求,http
		Object obj = ApiClient.request("GET",
				"sns/wechat_share_config", params,
				16777216,
				null);

		if (obj != null && !(obj instanceof ServerError)) {
			try {
				JsonParser parser = new JsonParser();
				JsonObject data = (JsonObject) parser.parse(obj
						.toString());
				if (data != null && data.has("result")
						&& (JsonObject) data.get("result") != null) {
					final String json = obj.toString();
					out.templateJson = json;
					// "time" is written before cacheIconFile runs. That call therefore sees an age
					// near 0 ms, below the default 86,400,000 ms timeout, so an icon file already
					// on disk is kept rather than downloaded again.
					out.prefs
							.edit()
							.putString(
									"wechat_template",
									out.templateJson)
							.putLong("time",
									System.currentTimeMillis())
							.commit();

					final File shareFile = new File(
							SkynetConfig.SDCARD_ROOT_DIR
							+ appPkg + "_"
							+ ShareTemplateManager.shareIconFileName);
					out.cacheIconFile(
							SkynetConfig.SDCARD_ROOT_DIR
									+ appPkg
									+ "_"
									+ ShareTemplateManager.shareIconFileName,
							ShareTemplateManager.getIconUrl(appPkg,
									json));

					// The fallback applies when the download failed and no earlier file exists.
					if (!shareFile.exists()) {
						ShareTemplateManager.shareIconPath = ShareTemplateManager.saveDefaultIcon();
					} else {
						ShareTemplateManager.shareIconPath = SkynetConfig.SDCARD_ROOT_DIR
								+ appPkg
								+ "_"
								+ ShareTemplateManager.shareIconFileName;
					}
					out.dismissLoadingDialog();
					if (pluginResultHandler != null) {
						pluginResultHandler
								.onHandlePluginResult(new PluginResult(
										PluginResult.Status.OK,
										json));
					}

				} else {
					// 提示分享失败
					out.dismissLoadingDialog();
					// No result reaches pluginResultHandler on this path; the user sees only the
					// toast.
					out.showToast("分享失败");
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
			out.showToast("分享失败");
			// Only a ServerError response is logged here; a null response is not.
			if (obj != null)
				LogUtil.i("TemplateManager",
						"sendWXMessage on fail: " + obj.toString());

		}

	}

};
