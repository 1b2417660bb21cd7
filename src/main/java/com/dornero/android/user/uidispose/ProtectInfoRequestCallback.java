package com.dornero.android.user.uidispose;

import android.text.TextUtils;
import android.widget.Toast;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

/**
 * An account with a security question has its answer checked; one without is told so.
 */
final class ProtectInfoRequestCallback implements ResponseCallback {
	final RetrievePasswordOtherUI owner;
	final String username;
	final String question;
	final String answer;

	ProtectInfoRequestCallback(RetrievePasswordOtherUI owner, String username, String question, String answer) {
		this.owner = owner;
		this.username = username;
		this.question = question;
		this.answer = answer;
	}

	@Override
	public final void onSuccess(Object object) {
		// The response is cast to ProtectInfo; any other type throws ClassCastException here.
		owner.protectInfo = (RetrievePasswordOtherUI.ProtectInfo) object;
		// An empty or null security question means the account has none, so no answer is checked.
		if (TextUtils.isEmpty(owner.protectInfo.security_question)) {
			owner.toast("dgc_string_wbdmb");
		} else {
			// The typed question and answer go on for checking, not the stored question.
			owner.submitSecurityQuestion(username, question, answer);
		}
	}

	@Override
	public final void onFail(ServerError error) {
		Toast.makeText(owner.activity, error.toString(), Toast.LENGTH_SHORT).show();
	}
}
