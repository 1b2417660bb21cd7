/*
 * Builds and shows the non-cancelable update prompt. The message is the server's msg when it has
 * non-blank text. Otherwise it is the updater's update message, except when the device is online
 * on a network other than wifi, where the mobile data tip is shown instead. Download hands off to
 * DownloadClickListener.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateDialogRunnable implements Runnable {
	final AppUpdater owner;
	final Activity activity;
	final UpdateInfo info;

	UpdateDialogRunnable(AppUpdater updater, Activity act, UpdateInfo updateInfo) {
		this.owner = updater;
		this.activity = act;
		this.info = updateInfo;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setCancelable(false);
		builder.setTitle(this.owner.plugin.getString("TIPS"));
		// For example, if msg is two spaces and the device is online with a type other than wifi,
		// trim gives an empty string and the mobile data tip is chosen.
		if (this.info.msg == null || this.info.msg.trim().equals("")) {
			String msg;
			if (!this.owner.isNetworkAvailable()) {
				msg = this.owner.getUpdateMessage(this.info);
			} else if ("wifi".equals(DeviceInfo.getNetworkType(this.owner.plugin.getApplicationContext()))) {
				msg = this.owner.getUpdateMessage(this.info);
			} else {
				msg = this.owner.getMobileDataTip();
			}
			builder.setMessage(msg);
		} else {
			builder.setMessage(this.info.msg);
		}
		builder.setPositiveButton(this.owner.plugin.getString("DOWNLOAD"), new DownloadClickListener(this));
		// Forced updates get an EXIT button that quits the app, so the user cannot skip them.
		if (this.info.is_force) {
			builder.setNegativeButton(this.owner.plugin.getString("EXIT"), new ExitClickListener(this));
		} else {
			// With a null listener, cancel only dismisses the dialog.
			builder.setNegativeButton(this.owner.plugin.getString("cancel"), null);
		}
		try {
			// A BadTokenException, such as one from a finished activity's window, is ignored and
			// no dialog is shown.
			builder.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}
}
