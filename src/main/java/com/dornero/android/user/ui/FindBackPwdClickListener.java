/*
 * Routes clicks on the password recovery panel by view id. Back switches the login dialog to page
 * 1. The two submit buttons check a code or a security answer, plus a new password, before calling
 * submitPasswordReset with type "mobile" or "mb". The confirm button reads the account name and
 * requests its protection info. Inputs are written into the panel's fields before they are
 * checked, so the panel holds them even when a check fails.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class FindBackPwdClickListener implements View.OnClickListener {
	FindBackPwdClickListener(FindBackPwdPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// 返回
		case 10123:
			panel.loginDialog.switchPage(1);
			return;

			// 手机验证码提交
		case 10129:
			panel.verifyCode = ((TextView) panel
					.findViewById(10126))
					.getText().toString().trim();
			panel.newPassword = ((TextView) panel
					.findViewById(10130)).getText().toString().trim();
			if (TextUtils.isEmpty(panel.verifyCode)) {
				panel.plugin.makeToast(panel.plugin
						.getString("dgc_input_access_code"));
				return;
			}
			if (TextUtils.isEmpty(panel.newPassword)) {
				panel.plugin
						.makeToast(panel.plugin
								.getString("chat_login_failed_password_empty"));
				return;
			}

			// The length check runs first so each failure gets its own message: "abc12" (5
			// characters) stops here, while "abc 123" passes here and then fails the pattern below
			// on the space.
			if ((panel.newPassword.length() < 6)
					|| (panel.newPassword.length() > 20)) {
				panel.plugin
						.makeToast(panel.plugin
								.getString("chat_register_password_invalid_1"));
				return;
			}
			if (!panel.newPassword.matches("[a-zA-Z0-9_]{6,20}")) {
				panel.plugin.makeToast(panel.plugin
						.getString("chat_register_password_invalid_2"));
				return;
			}
			panel.submitPasswordReset("mobile");
			return;
			
			// 密保问题提交
		case 10128:
			// Unlike the other inputs, the answer is not trimmed, so surrounding spaces are kept
			// in what is submitted.
			panel.securityAnswer= panel.answerInput.getText().toString();
			panel.newPassword = ((TextView) panel
					.findViewById(10127)).getText().toString().trim();
			if (TextUtils.isEmpty(panel.securityAnswer)) {
				panel.plugin.makeToast(panel.plugin
						.getString("dgc_input_safe_answer"));
				return;
			}
			if (TextUtils.isEmpty(panel.newPassword)) {
				panel.plugin
						.makeToast(panel.plugin
								.getString("chat_login_failed_password_empty"));
				return;
			}

			if ((panel.newPassword.length() < 6)
					|| (panel.newPassword.length() > 20)) {
				panel.plugin
						.makeToast(panel.plugin
								.getString("chat_register_password_invalid_1"));
				return;
			}
			if (!panel.newPassword.matches("[a-zA-Z0-9_]{6,20}")) {
				panel.plugin.makeToast(panel.plugin
						.getString("chat_register_password_invalid_2"));
				return;
			}
			panel.submitPasswordReset("mb");
			return;

			// 确认按钮
		case 10121:
			TextView et = (TextView) panel.findViewById(10119);
			panel.accountName = et.getText().toString().trim();
			if(TextUtils.isEmpty(panel.accountName)){
				panel.plugin.makeToast(panel.plugin.getString("char_modify_user"));
				return;
			}
			// 获取账号保护信息
			panel.requestProtectInfo(panel.accountName);
			break;

		default:
			break;
		}
	}

	final FindBackPwdPanel panel;
}
