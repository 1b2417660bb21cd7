package com.dornero.android.user.uidispose;

import android.text.TextUtils;
import android.view.View;

/**
 * Checks that the account, the question and the answer are filled in, then asks for the
 * account's protect info.
 */
final class RetrieveOtherSubmitClickListener implements View.OnClickListener {
	final RetrievePasswordOtherUI owner;

	RetrieveOtherSubmitClickListener(RetrievePasswordOtherUI owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// All three fields are trimmed, so whitespace-only input counts as empty.
		String username = owner.usernameEdit.getText().toString().trim();
		String question = owner.questionEdit.getText().toString().trim();
		String answer = owner.answerEdit.getText().toString().trim();
		// Only the first empty field is reported, checked in the order account, question, answer.
		if (TextUtils.isEmpty(username)) {
			owner.toast("dgc_string_qsrzh");
		} else if (TextUtils.isEmpty(question)) {
			owner.toast("dgc_string_qsxzwt");
		} else if (TextUtils.isEmpty(answer)) {
			owner.toast("dgc_string_dabnwk");
		} else {
			owner.requestProtectInfo(username, question, answer);
		}
	}
}
