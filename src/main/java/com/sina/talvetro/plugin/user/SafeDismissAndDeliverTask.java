/*
 * Runnable that closes the owning plugin's dialog and delivers the stored result, skipping each
 * step whose target is null; a failing dismiss is logged and delivery still goes ahead.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class SafeDismissAndDeliverTask implements Runnable {
	final SinaAuthCallbackImpl outer;
	final PluginResult result;

	SafeDismissAndDeliverTask(SinaAuthCallbackImpl outer, PluginResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void run() {
		try {
			if (outer.owner.dialog != null) {
				outer.owner.dialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (outer.owner.resultHandler != null) {
			outer.owner.resultHandler.onHandlePluginResult(result);
		}
	}
}
