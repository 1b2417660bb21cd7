/*
 * Drives the phone-binding dialog's resend countdown on this handler's thread. One message shows
 * the code input, one disables the resend button and starts counting down from 120, and tick
 * messages update the label until zero re-enables the button.
 */
package com.dornero.android.user.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	final BindPhoneDialog owner;
	/**
	 * Raised for each new countdown, and ticks carry it in arg2, so ticks left over from an
	 * earlier countdown stop: after a restart, sequence is 2 and a pending tick with arg2 1 is
	 * neither shown nor rescheduled.
	 */
	int sequence;

	CountdownHandler(final BindPhoneDialog dialog) {
		sequence = 0;
		this.owner = dialog;
	}

	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 32768:
			owner.showCodeInputView();
			break;
		case 32769:
			owner.resendButton.setEnabled(false);
			owner.resendButton.setTextColor(Color.parseColor("#999999"));
			owner.resendButton.setText(String.format(
					owner.plugin.getResourceManager().getString("dgc_obtain_againt"), 120));
			++sequence;
			owner.sendDelayedMessage(120, sequence);
			break;
		case 32770:
			if (owner.resendButton == null) {
				return;
			}
			// arg1 is the remaining count; for example, a tick with 5 shows 5 and schedules 4 with
			// the same sequence.
			if (msg.arg1 > 0) {
				if (msg.arg2 == sequence) {
					owner.resendButton.setText(String.format(
							owner.plugin.getResourceManager().getString("dgc_obtain_againt"), msg.arg1));
					owner.sendDelayedMessage(msg.arg1 - 1, msg.arg2);
				}
			} else {
				owner.resendButton.setEnabled(true);
				owner.resendButton.setTextColor(Color.parseColor("#3b5a88"));
				owner.resendButton.setText(owner.plugin.getResourceManager().getString("string_get_access_code"));
			}
			break;
		}
	}

}
