/*
 * Runnable that closes the owning plugin's dialog and then hands the stored result to its result
 * handler.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class DismissAndDeliverTask implements Runnable {
	final SinaAuthCallbackImpl outer;
	final PluginResult result;

	DismissAndDeliverTask(SinaAuthCallbackImpl outer, PluginResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void run() {
		// Any failure from dismiss is ignored, so delivery still happens.
		try {
			outer.owner.dialog.dismiss();
		}
		catch (Exception e) {
		}
		outer.owner.resultHandler.onHandlePluginResult(result);
	}
}
