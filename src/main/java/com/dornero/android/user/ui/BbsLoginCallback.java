/*
 * Turns the forum login server response into one plugin result for the waiting handler. onSuccess
 * parses the response's string form as JSON: a status of 1 gives OK carrying the idsam value, and
 * any other status gives ERROR. A JSON parse failure also gives ERROR. onFail logs the error
 * detail and gives ERROR too.
 */
package com.dornero.android.user.ui;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BbsLoginCallback implements ResponseCallback {
	BbsLoginCallback(ForumDialog dialog, PluginResultHandler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(Object object) {
		try {
			LogUtil.e(dialog.logTag, "bbs object=" + object);
			JSONObject jsonObject = new JSONObject(String.valueOf(object));
			if (1 == jsonObject.getInt("status")) {
				// A missing idsam key throws JSONException, so the handler gets ERROR rather than
				// OK with no value.
				String idsam = jsonObject.getString("idsam");
				this.handler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.OK, idsam));
			} else {
				this.handler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			this.handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR));
		}
	}

	@Override
	public final void onFail(ServerError error) {
		LogUtil.e(dialog.logTag, "bbs error=" + error.err_detail);
		this.handler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.ERROR));
	}

	final ForumDialog dialog;

	final PluginResultHandler handler;
}
