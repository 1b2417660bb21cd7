/*
 * Back button on the verify-code screen: clears the plugin's stored verify code, then rebuilds the
 * login UI in the same dialog.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class VerifyCodeBackListener
  implements View.OnClickListener
{
  final VerifyCodeDialog verifyCodePanel;

  VerifyCodeBackListener(VerifyCodeDialog paramVerifyCodeDialog)
  {
    this.verifyCodePanel = paramVerifyCodeDialog;
  }

  public final void onClick(View paramView)
  {
    this.verifyCodePanel.userPlugin.verifycode = "";
    new LoginUI().init(this.verifyCodePanel.activity, this.verifyCodePanel.accounts, this.verifyCodePanel.loginApi, this.verifyCodePanel.dialog);
  }
}
