/*
 * Reports a successful game-time upload to its handler as OK and ignores the response body; a
 * failure is only logged.
 */
package com.dornero.android.user.preventInfatuate;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class UploadGameTimeCallback implements ResponseCallback {

	final GameTimeApi api;
	
	final PluginResultHandler handler;

	UploadGameTimeCallback(GameTimeApi api, PluginResultHandler handler) {

		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Object object) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
					Status.OK));
		}
	}

	@Override
	public void onFail(ServerError error) {
		// The handler is not called on failure, so callers that clear the upload flag inside it
		// leave the flag set.
		LogUtil.e("RequestApi", "提交游戏时长失败");
	}
}
