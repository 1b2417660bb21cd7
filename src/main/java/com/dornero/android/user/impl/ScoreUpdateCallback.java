/*
 * Shows a toast for the result of a score update: the success text, or the failure text followed
 * by the server error. When isGameBack is set, both outcomes stay silent.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

/*
 * 修改积分的请求回调
 * 
 */
final class ScoreUpdateCallback implements ResponseCallback {
	final UserPlugin p;
	final boolean isGameBack;

	ScoreUpdateCallback(UserPlugin p, boolean isGameBack) {
		this.p = p;
		this.isGameBack = isGameBack;
	}

	@Override
	public void onSuccess(Object respData) {
		if (!isGameBack) {
			p.makeToast(p.getString("update_score_suc"));
		}
	}

	@Override
	public void onFail(ServerError err) {
		if (!isGameBack) {
			p.makeToast(p.getString("update_score_failed") + ", "
					+ err.toString());
		}
	}

}
