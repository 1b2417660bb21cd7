package com.dornero.android.weixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;

/**
 * Once the config has a non-null "result", caches it under "wechat_template" with a timestamp,
 * then saves the friends icon off the callback thread.
 */
final class ShareConfigCallback implements ResponseCallback {
	ShareTemplateManager mgr;
	
	ShareConfigCallback(ShareTemplateManager mgr){
		this.mgr =mgr;
	}
	@Override
	public void onSuccess(Object result) {
		JsonParser parser = new JsonParser();
		JsonObject data = (JsonObject) parser.parse(result.toString());
		// The casts throw ClassCastException if the response or "result" is not a JSON object.
		if (data != null && data.has("result") && (JsonObject) data.get("result") != null) {
			mgr.templateJson = result.toString();
			
			mgr.prefs.edit().putString("wechat_template", mgr.templateJson)
					.putLong("time", System.currentTimeMillis())
					.commit();

			LogUtil.d("TemplateManager", "从服务器获取微信模板:" + mgr.templateJson);
			final String json = result.toString();
			ApiClient.getExecutor().execute(new IconSaveTask(this, json));
		}
	}

	@Override
	public void onFail(ServerError error) {
		LogUtil.i("TemplateManager", "wechat_share_config error: "
				+ error.toString());
	}

};
