package com.privebex.android.standard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 退出确认框: 退出 -> OK, 取消 (或返回键) -> CANCEL.
 */
final class ExitRunnable implements Runnable {

	private final StandardPlugin plugin;
	private final Activity activity;
	private final PluginResultHandler handler;

	ExitRunnable(StandardPlugin plugin, Activity activity, PluginResultHandler handler) {
		this.plugin = plugin;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Builds and shows a dialog, so this must run on the UI thread.
		new AlertDialog.Builder(activity).setTitle(plugin.getString("exit_title"))
				.setMessage(plugin.getString("exit_message"))
				.setPositiveButton(plugin.getString("exit_ok"), new DialogInterface.OnClickListener() {
					// Exit reports OK.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						report(PluginResult.Status.OK);
					}
				}).setNegativeButton(plugin.getString("exit_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						report(PluginResult.Status.CANCEL);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						report(PluginResult.Status.CANCEL);
					}
				}).show();
	}

	private void report(PluginResult.Status status) {
		// Without a handler the dialog still works, but the result is dropped.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(status));
		}
	}
}
