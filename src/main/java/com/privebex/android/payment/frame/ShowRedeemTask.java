package com.privebex.android.payment.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 兑换码输入框: 兑换 -> RedeemCodeTask; 取消 -> CANCEL.
 */
final class ShowRedeemTask implements Runnable {

	private final PaymentPlugin plugin;
	private final Activity activity;
	private final PluginResultHandler handler;

	ShowRedeemTask(PaymentPlugin plugin, Activity activity, PluginResultHandler handler) {
		this.plugin = plugin;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Builds views, so it needs a live activity on the UI thread.
	 */
	@Override
	public void run() {
		final EditText input = new EditText(activity);
		input.setHint(plugin.getString("redeem_hint"));
		// The dialog cannot be cancelled, so the caller always gets either a redeem result or
		// CANCEL.
		new AlertDialog.Builder(activity).setTitle(plugin.getString("redeem_title")).setView(input)
				.setPositiveButton(plugin.getString("redeem_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The redeem request starts right in the click; its answer reaches the
						// handler later.
						new RedeemCodeTask(plugin, activity, input.getText().toString().trim(), handler).run();
					}
				}).setNegativeButton(plugin.getString("redeem_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null handler means nobody hears of the cancel.
						if (handler != null) {
							handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
						}
					}
				}).setCancelable(false).show();
	}
}
