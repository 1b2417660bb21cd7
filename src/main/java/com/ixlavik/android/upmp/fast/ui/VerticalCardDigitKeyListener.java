/*
 * Accepts only the characters in BindCardDialog.ACCEPTED_CHARS as typed keys, yet reports a plain
 * text input type so a text keyboard is shown.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

final class VerticalCardDigitKeyListener extends NumberKeyListener{
	final BindCardDialog dialog;
	
	VerticalCardDigitKeyListener(BindCardDialog bindcarddialog)
	  {
	    dialog = bindcarddialog;
	  }
	protected final char[] getAcceptedChars()
	  {
	    return BindCardDialog.ACCEPTED_CHARS;
	  }

	public final int getInputType()
	  {
		return InputType.TYPE_CLASS_TEXT;
	  }
	
	
}
