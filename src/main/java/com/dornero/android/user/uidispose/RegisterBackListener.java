/*
 * Back button on the register panel: rebuilds the login UI inside the same dialog, handing on the
 * panel's activity, account list and login context.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class RegisterBackListener
  implements View.OnClickListener
{
  final RegisterPanel registerPanel;

  RegisterBackListener(RegisterPanel paramRegisterPanel)
  {
    this.registerPanel = paramRegisterPanel;
  }

  public final void onClick(View paramView)
  {
	new LoginUI().init(this.registerPanel.activity, this.registerPanel.accounts, this.registerPanel.loginApi, this.registerPanel.dialog);
  }
}
