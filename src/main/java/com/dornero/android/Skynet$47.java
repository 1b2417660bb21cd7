/*
 * Same routing as Skynet$46 but for the getRedeemResult query, with its own log text: OK status
 * goes to onRedeemSucceed and anything else to onRedeemFail.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class Skynet$47 implements PluginResultHandler {
	final Skynet.RedeemListener listener;

	Skynet$47(Skynet.RedeemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			if (listener != null) {
				LogUtil.d(Skynet.TAG, "getRedeemResult onRedeem Succeed");
				// getRawMessage must be non-null here, because toString is called on it directly.
				listener.onRedeemSucceed(result.getRawMessage().toString());
			}
		} else {
			if (listener != null) {
				LogUtil.d(Skynet.TAG, "getRedeemResult onRedeem Fail");
				listener.onRedeemFail(result.getRawMessage().toString());
			}
		}
	}
}
