/*
 * Callback for a direct login with the last login type. Success reports event 1008 and posts a
 * DismissDialogTask, which checks autoLogin itself. Failure, when autoLogin is not set, toasts the
 * server error detail, reopens the login view and dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.impl.UserPlugin;

final class ModuleLoginCallback implements UserPlugin.LoginCallback {
	final ModuleLoginTask task;

	ModuleLoginCallback(ModuleLoginTask task) {
		this.task = task;
	}

	@Override
	public final void onLoginSucceeded(Account account) {
		LogUtil.d(this.task.dialog.logTag, "第三方token登陆成功");
		// Success defers dismissal through a posted task, whereas failure dismisses directly from
		// the callback.
		task.dialog.plugin.post(new DismissDialogTask(this));
		DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
	}

	@Override
	public void onLoginFailed(ServerError serverError) {
		if (!this.task.dialog.autoLogin) {
			LogUtil.d(this.task.dialog.logTag, "moduleLoginCallback 登陆失败" + serverError.err_detail);
			this.task.dialog.postOnUiThread(serverError.err_detail);
			this.task.dialog.plugin.showLoginView();
			this.task.dialog.dismiss();
		}
	}
}
