/*
 * Limits keys typed into a field to BindCardDialog.ACCEPTED_CHARS while reporting a plain text
 * input type, so a text keyboard is shown.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

final class CardDigitKeyListener extends NumberKeyListener{
	final BindCardDialog dialog;
	
	CardDigitKeyListener(BindCardDialog bindcarddialog)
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
