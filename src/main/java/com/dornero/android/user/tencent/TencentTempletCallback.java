/*
 * Receives the templet config response, caches it, and reports to the handler the templet whose
 * tag matches the requested identifier.
 */
package com.dornero.android.user.tencent;

import static com.s1.lib.plugin.PluginResult.Status.ERROR;
import static com.s1.lib.plugin.PluginResult.Status.OK;

import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.tencent.bean.QQTemplet;

final class TencentTempletCallback implements ResponseCallback {
	final PluginResultHandler handler;
	final String identifier;
	
	TencentTempletCallback(PluginResultHandler handler, String identifier) {
		this.handler = handler;
		this.identifier = identifier;
	}

	@Override
	public final void onSuccess(Object result) {
		// A null result counts as a parse failure. A null handler means nothing is cached or
		// reported at all.
		if (result != null && handler != null) {
			// cache the response for one day
			RequestCache.getInstance().put("SnsShare/tpl_config", String.valueOf(result), 86400L);
			// The cached string is QQTemplet's Gson JSON via toString, which getTemplet later
			// parses back.
			QQTemplet templetGroup = (QQTemplet) result;
			// Matching ignores case on unique_tag, and the first match wins.
			QQTemplet.Templet templet = TencentTempletHelper.findTemplet(templetGroup.result, identifier);
			if (templet != null) {
				handler.onHandlePluginResult(new PluginResult(OK, templet));
			} else {
				handler.onHandlePluginResult(new PluginResult(ERROR, "templet not found. please check identifier: " + identifier));
			}
		} else if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(ERROR, ResponseWrapper.PARSE_ERROR));
		}
	}

	@Override
	public final void onFail(ServerError error) {
		if (handler != null) {
			// The ServerError object itself is passed as the result payload.
			handler.onHandlePluginResult(new PluginResult(ERROR, error));
		}
	}
}
