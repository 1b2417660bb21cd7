/*
 * Key listener that limits typing to the characters in VerticalBindCardDialog.ACCEPTED_CHARS while
 * declaring a plain text input type rather than a numeric one.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 输入限制
 *
 */

final class CardInputKeyListener extends NumberKeyListener {
	final VerticalBindCardDialog dialog;

	CardInputKeyListener(VerticalBindCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final char[] getAcceptedChars() {
		return VerticalBindCardDialog.ACCEPTED_CHARS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
