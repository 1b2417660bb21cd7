/*
 * Button on the trial-play dialog that opens PhoneVerifyController in the same dialog, forwarding
 * the helper's activity, accounts, login context, result handler, plugin result and callback.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class TryPlayBindListener
  implements View.OnClickListener
{
  final TryPlayDialogHelper tryPlayPanel;

  TryPlayBindListener(TryPlayDialogHelper paramTryPlayDialogHelper)
  {
    this.tryPlayPanel = paramTryPlayDialogHelper;
  }

  public final void onClick(View paramView)
  {
    PhoneVerifyController localPhoneVerifyController = new PhoneVerifyController();
    localPhoneVerifyController.show(this.tryPlayPanel.activity, this.tryPlayPanel.accounts, this.tryPlayPanel.loginApi, this.tryPlayPanel.dialog, "", this.tryPlayPanel.resultHandler, this.tryPlayPanel.pluginResult, this.tryPlayPanel.callback);
  }
}
