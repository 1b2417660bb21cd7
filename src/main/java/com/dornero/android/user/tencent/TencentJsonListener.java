/*
 * Adapts Tencent UI callbacks into plugin results for a handler, reporting errors as text and a
 * completed response as its JSON string.
 */
package com.dornero.android.user.tencent;

import static com.s1.lib.plugin.PluginResult.Status.ERROR;
import static com.s1.lib.plugin.PluginResult.Status.OK;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class TencentJsonListener implements IUiListener {
	final TencentUserPlugin plugin;
    final PluginResultHandler handler;

    TencentJsonListener(TencentUserPlugin plugin, PluginResultHandler handler) {
    	this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public final void onError(UiError arg0) {
		// Each callback checks the handler, so a null handler silently discards the outcome.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(ERROR, arg0.toString()));
		}
	}

	@Override
	public final void onComplete(Object response) {
		// The cast happens before the handler check, so a response that is not a JSONObject throws
		// even when there is no handler.
		JSONObject jsonResp = (JSONObject) response;
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(OK, jsonResp.toString()));
		}
	}

	@Override
	public final void onCancel() {
		if (handler != null) {
			// Cancellation is reported as ERROR with no message, not as a separate cancel status.
			handler.onHandlePluginResult(new PluginResult(ERROR));
		}
	}
}
