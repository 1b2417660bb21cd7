/*
 * Checks the password-change form in order and calls SetPwdDialog.submitPasswordChange only if all
 * checks pass; each failure toasts its own message and stops, and the old password is only checked
 * for emptiness.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

final class SetPwdConfirmListener implements View.OnClickListener
{
	final SetPwdDialog dialog;

	SetPwdConfirmListener(SetPwdDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		String oldPwd = dialog.oldPwdInput.getText().toString().trim();
		String newPwd = dialog.newPwdInput.getText().toString().trim();

		if (TextUtils.isEmpty(oldPwd))
		{
			// 密码不能为空
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("dgc_input_old_pwd"));
			return;
		}

		if (TextUtils.isEmpty(newPwd))
		{
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("dgc_input_new_pwd"));
			return;
		}

		// Length is tested before the pattern so that a wrong length gets its own message; "abc12"
		// fails here.
		if ((newPwd.length() < 6) || (newPwd.length() > 20))
		{
			// 请输入6-20位的密码
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_register_password_invalid_1"));
			return;
		}

		// Letters, digits and underscore only, tested after trimming: "abc 123" fails here.
		if (!newPwd.matches("[a-zA-Z0-9_]{6,20}"))
		{
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_register_password_invalid_2"));
			return;
		}

		dialog.submitPasswordChange(oldPwd, newPwd);
	}
}
