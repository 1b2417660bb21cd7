/*
 * Validates the security question form and passes question, answer and password to
 * SafeQuestionDialog.bindAccount only when every check passes; the first failed check toasts a
 * hint and stops.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import java.io.UnsupportedEncodingException;

final class SafeQuestionSubmitListener implements View.OnClickListener
{
	final SafeQuestionDialog dialog;

	SafeQuestionSubmitListener(SafeQuestionDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		String question = dialog.questionSpinner.getText().trim();
		if (TextUtils.isEmpty(question))
		{
			// 密保问题不能为空
			dialog.plugin.makeToast(dialog.plugin
					.getString("dgc_input_safe_question"));
			return;
		}

		try
		{
			// Length is counted in GBK bytes, where a Chinese character takes two and ASCII one:
			// three Chinese characters give 6 bytes and pass, while five ASCII letters give 5 and
			// fail.
			byte[] questionBytes = question.getBytes("gbk");
			if (questionBytes.length < 6 || questionBytes.length > 50)
			{
				dialog.plugin.makeToast(dialog.plugin
						.getString("dgc_input_question_length"));
				return;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// If GBK is unavailable, the length check is skipped and validation goes on.
			e.printStackTrace();
		}

		String answer = dialog.answerInput.getText().toString().trim();
		if (TextUtils.isEmpty(answer))
		{
			dialog.plugin.makeToast(dialog.plugin
					.getString("dgc_input_safe_answer"));
			return;
		}

		String pwd = dialog.passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(pwd))
		{
			dialog.plugin.makeToast(dialog.plugin
					.getString("dgc_input_safe_answer_pwd"));
			return;
		}

		if (pwd.length() < 6 || pwd.length() > 20)
		{
			dialog.plugin.makeToast(dialog.plugin
					.getString("dgc_input_safe_answer_pwd"));
			return;
		}

		dialog.bindAccount(question, answer, pwd);
	}
}
