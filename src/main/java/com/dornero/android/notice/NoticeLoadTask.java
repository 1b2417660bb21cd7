/*
 * Fetches one notice payload with a GET request, parses it into resultType, and stores its string
 * form in the before-login or after-login cache slot chosen by loginStage. When parsing yields a
 * ServerError, that slot is emptied instead. In both cases the plugin's loadingNotice flag is
 * cleared and its invoker notified before the optional handler receives an OK or ERROR result.
 */
package com.dornero.android.notice;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 加载游戏公告任务
 */
final class NoticeLoadTask implements Runnable {
	final PluginResultHandler resultHandler;
	final String url;
	final NoticePlugin plugin;
	final int mode;
	final int loginStage;
	final Class resultType;
	final HashMap params;

	NoticeLoadTask(NoticePlugin plugin, String url, int mode, HashMap params,
			Class resultType, int loginStage, PluginResultHandler resultHandler) {
		this.plugin = plugin;
		this.url = url;
		this.mode = mode;
		this.params = params;
		this.resultType = resultType;
		this.loginStage = loginStage;
		this.resultHandler = resultHandler;
	}

	public final void run() {
		String serializedNS = ApiClient.RequestBuilder.buildUrl(url, mode);
		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		builder.setMethod("GET");
		builder.setMode(mode);
		builder.setTimeout(15000L);
		builder.setUrl(serializedNS);
		builder.setParams(this.params);
		builder.addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("POST", serializedNS));
		HttpCall call2 = builder.build().execute(ApiClient.getHttpClient());
		ResponseWrapper responseWrapper = new ResponseWrapper(call2);
		Object obj = responseWrapper.parseObject(resultType);
		// A 401 counts as expired only when mode is non-zero; the handler then gets the detail of
		// ResponseWrapper.DATA_ERROR in place of the server's own error.
		boolean expired = call2.statusCode == 401 && mode != 0;
		if (obj instanceof ServerError) {
			ServerError error = (ServerError) obj;
			if (expired)
				error = ResponseWrapper.DATA_ERROR;
			// 游戏公告加载失败
			plugin.loadingNotice = false;
			// 清空游戏公告缓存
			if (this.loginStage == 1) { //登录前的游戏公告
				// A failed load overwrites the slot with an empty string so the cache no longer
				// holds earlier notice text; loginStage values other than 1 and 2 leave both slots
				// untouched.
				SkynetCache.get().put(
						"notice_content_before_login", "");
			} else if (this.loginStage == 2) {//登录后的游戏公告
				SkynetCache.get().put(
						"notice_content_after_login", "");
			}
			this.plugin.invoker.notifyLoadFinished();
			if (resultHandler != null)
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, error.err_detail));
		} else {
			// 缓存游戏公告
			if (this.loginStage == 1) { //登录前的游戏公告
				// The cached text is whatever toString returns for the parsed resultType object.
				SkynetCache.get().put("notice_content_before_login",
						obj.toString());
			} else if (this.loginStage == 2) {//登录后的游戏公告
				SkynetCache.get().put("notice_content_after_login",
						obj.toString());
			}
			// 游戏公告加载完成
			plugin.loadingNotice = false;
			this.plugin.invoker.notifyLoadFinished();
			if (resultHandler != null)
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.OK));
		}
	}
}
