/*
 * Phone-code button on the register panel: opens PhoneRegisterUI in the same dialog, handing it
 * the panel's activity, accounts, login context and dialog.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class RegisterPhoneCodeListener
  implements View.OnClickListener
{
  final RegisterPanel registerPanel;

  RegisterPhoneCodeListener(RegisterPanel paramRegisterPanel)
  {
    this.registerPanel = paramRegisterPanel;
  }

  public final void onClick(View paramView)
  {
	PhoneRegisterUI phoneRegisterUI = new PhoneRegisterUI();
	phoneRegisterUI.show(this.registerPanel.activity, this.registerPanel.accounts, this.registerPanel.loginApi, this.registerPanel.dialog, "");
  }
}
