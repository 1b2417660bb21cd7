/*
 * Submit button on the register panel: hides the soft keyboard, then passes code 533 to the
 * panel's dialog action listener.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterSubmitListener
  implements View.OnClickListener
{
  final RegisterPanel registerPanel;

  RegisterSubmitListener(RegisterPanel paramRegisterPanel)
  {
    this.registerPanel = paramRegisterPanel;
  }

  public final void onClick(View paramView)
  {
	InputMethodManager localInputMethodManager = (InputMethodManager)this.registerPanel.activity.getSystemService("input_method");
	// Any failure while hiding the keyboard is swallowed, so the submit action below still runs.
	try
	{
		localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
	}
	catch (Exception e)
    {
    }
	this.registerPanel.userConfig.onCodeAction(533);
  }
}
