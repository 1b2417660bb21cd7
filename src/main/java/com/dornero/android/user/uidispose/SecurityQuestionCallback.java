package com.dornero.android.user.uidispose;

import android.widget.Toast;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

/**
 * A right answer leads to the new password page; a wrong one shows the server's message.
 */
final class SecurityQuestionCallback implements ResponseCallback {
	/**
	 * Kept from the request so that a right answer can pass the same username and answer on to the
	 * new password page.
	 */
	final RetrievePasswordOtherUI owner;
	final String username;
	final String answer;

	SecurityQuestionCallback(RetrievePasswordOtherUI owner, String username, String answer) {
		this.owner = owner;
		this.username = username;
		this.answer = answer;
	}

	@Override
	public final void onSuccess(Object object) {
		owner.showNewPasswordPage(username, answer);
	}

	@Override
	public final void onFail(ServerError error) {
		// An err_code of -1 shows a local string resource instead of the server's text. Every
		// other code shows error.toString(), so that text is what the user reads.
		if (error.err_code == -1) {
			owner.toast("dgc_string_yzmbsb");
		} else {
			Toast.makeText(owner.activity, error.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
