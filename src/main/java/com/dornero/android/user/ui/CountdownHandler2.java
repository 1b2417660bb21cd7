/*
 * Drives the get-code button countdown. Each message carries the remaining count in arg1, shows it
 * on the button and schedules the next lower value, and at zero the button is enabled again.
 */
package com.dornero.android.user.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler2 extends Handler {
	CountdownHandler2(FindBackPwdPanel panel) {
		this.outer = panel;
	}

	public final void handleMessage(Message paramMessage) {
		if (this.outer.getCodeButton != null) {
			// Example: GetCodeCallback starts at 120, so the label shows 120, 119 and so on down
			// to 1, and the message carrying 0 restores the button's colour and text.
			if (paramMessage.arg1 > 0) {
				this.outer.getCodeButton.setText(String.format(
						this.outer.plugin.getString("dgc_delay_get_code"),
						new Object[] { Integer.valueOf(paramMessage.arg1) }));
				this.outer.sendDelayedMessage(-1 + paramMessage.arg1);
			} else {
				this.outer.getCodeButton.setEnabled(true);
				this.outer.getCodeButton
						.setTextColor(Color.parseColor("#3b5a88"));
				this.outer.getCodeButton.setText(this.outer.plugin
						.getString("string_get_access_code"));

			}

		}

	}

	private final FindBackPwdPanel outer;

}
