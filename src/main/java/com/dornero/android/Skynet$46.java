/*
 * Handles the result of the redeem view: OK calls listener.onRedeemSucceed and any other status
 * calls onRedeemFail, each with the raw message as text and a debug log line.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class Skynet$46 implements PluginResultHandler {
	final Skynet.RedeemListener listener;

	Skynet$46(Skynet.RedeemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			// With a null listener both the result and the log line are dropped.
			if (listener != null) {
				LogUtil.d(Skynet.TAG, "showRedeemView onRedeem Succeed");
				listener.onRedeemSucceed(result.getRawMessage().toString());
			}
		} else {
			if (listener != null) {
				LogUtil.d(Skynet.TAG, "showRedeemView onRedeem Fail");
				listener.onRedeemFail(result.getRawMessage().toString());
			}
		}
	}
}
