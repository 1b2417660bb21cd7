/*
 * Submit button on the verify-code screen. It hides the keyboard and reads the trimmed code. A
 * non-empty code is stored in UserPlugin.verifycode, the loading bar is shown, and the pending
 * action chosen by the dialog's actionType and loginType runs again with inputs the plugin already
 * holds: verifyCodeLedouAccounts with verifyCodeAsyncActionListener, verifyCodeLoginParams, or
 * registerLoginParams. An empty code only shows a toast.
 */
package com.dornero.android.user.uidispose;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.s1.lib.utils.LogUtil;

final class VerifyCodeSubmitListener
  implements View.OnClickListener
{
  final VerifyCodeDialog verifyCodePanel;

  VerifyCodeSubmitListener(VerifyCodeDialog paramVerifyCodeDialog)
  {
    this.verifyCodePanel = paramVerifyCodeDialog;
  }

  public final void onClick(View paramView)
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.verifyCodePanel.activity.getSystemService("input_method");
    // Errors while hiding the keyboard are swallowed, so the code check below still runs.
    try
    {
      localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
    catch (Exception localException1)
    {
    }
   
    // Trimming makes input of only spaces count as empty. Example: " ab12 " becomes "ab12" and is
    // submitted, while "   " becomes empty and shows the toast.
    this.verifyCodePanel.verifyCode = this.verifyCodePanel.verifyCodeInput.getText().toString().trim();
    if ((this.verifyCodePanel.verifyCode != null) && (!TextUtils.isEmpty(this.verifyCodePanel.verifyCode)))
    {
      // Stores the code on the plugin singleton, where retryVerify and VerifyCodeBackListener
      // later clear it.
      this.verifyCodePanel.userPlugin.verifycode = this.verifyCodePanel.verifyCode;
      LogUtil.d("VerifyCodeUI", "edittext verifycode:" + this.verifyCodePanel.userPlugin.verifycode);
      InputMethodManager localInputMethodManager2 = (InputMethodManager)this.verifyCodePanel.activity.getSystemService("input_method");
      try
      {
        localInputMethodManager2.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
      }
      catch (Exception localException4)
      {
      }
     
      // The loading bar is shown before the type check, so it appears even when no branch below
      // matches.
      this.verifyCodePanel.userPlugin.showLoadingBar(this.verifyCodePanel.activity);
      // retry the pending action, now with the entered verify code
      if ("account_login".equals(this.verifyCodePanel.actionType))
      {
        // Example: with loginType 5 the OAuth login runs again, and with 2 the parameter login;
        // any other value starts nothing.
        switch (this.verifyCodePanel.loginType)
        {
          case VerifyCodeDialog.CODE_FIVE:
            if (this.verifyCodePanel.userPlugin.verifyCodeLedouAccounts != null)
            LogUtil.d("VerifyCodeUI", "verifycode ledouLoginActionByOAuth account name:" + this.verifyCodePanel.userPlugin.verifyCodeLedouAccounts.username + ",account token:***,account openid:" + this.verifyCodePanel.userPlugin.verifyCodeLedouAccounts.openid + "|||| listern = " + this.verifyCodePanel.userPlugin.verifyCodeAsyncActionListener);
            // The OAuth retry needs both the saved account and its saved listener; if either is
            // null, nothing is sent.
            if ((this.verifyCodePanel.userPlugin.verifyCodeLedouAccounts != null) && (this.verifyCodePanel.userPlugin.verifyCodeAsyncActionListener != null) && (this.verifyCodePanel.userPlugin != null))
            {
              this.verifyCodePanel.userPlugin.ledouLoginActionByOAuth(this.verifyCodePanel.userPlugin.verifyCodeLedouAccounts, this.verifyCodePanel.userPlugin.verifyCodeAsyncActionListener);
            }
            break;
          case VerifyCodeDialog.CODE_TWO:
            if (this.verifyCodePanel.userPlugin.verifyCodeLoginParams != null)
            LogUtil.d("VerifyCodeUI", "verifycode ledouLoginAction loginParams code:" + this.verifyCodePanel.userPlugin.verifyCodeLoginParams.verifyCode + ",registername:" + this.verifyCodePanel.userPlugin.verifyCodeLoginParams.loginName + ",registerpwd:***,register type:" + this.verifyCodePanel.userPlugin.verifyCodeLoginParams.registerType + ",register logintype:" + this.verifyCodePanel.userPlugin.verifyCodeLoginParams.loginType);
            // The parameter login runs again only when saved login parameters exist.
            if ((this.verifyCodePanel.userPlugin.verifyCodeLoginParams != null) && (this.verifyCodePanel.userPlugin.verifyCodeLoginParams != null))
              this.verifyCodePanel.userPlugin.ledouLoginAction(this.verifyCodePanel.userPlugin.verifyCodeLoginParams);
            break;
          default:
            break;
        }
      }
      else if ("account_register".equals(this.verifyCodePanel.actionType))
      {
        if (this.verifyCodePanel.userPlugin.registerLoginParams != null)
        LogUtil.d("VerifyCodeUI", "verifycode register loginParams code:" + this.verifyCodePanel.userPlugin.registerLoginParams.verifyCode + ",registername:" + this.verifyCodePanel.userPlugin.registerLoginParams.loginName + ",registerpwd:***,register type:" + this.verifyCodePanel.userPlugin.registerLoginParams.registerType + ",register logintype:" + this.verifyCodePanel.userPlugin.registerLoginParams.loginType);
        // Registration is repeated only when saved register parameters exist.
        if (this.verifyCodePanel.userPlugin.registerLoginParams != null)
          this.verifyCodePanel.userPlugin.register(this.verifyCodePanel.userPlugin.registerLoginParams);
      }
      else if ("guest_login".equals(this.verifyCodePanel.actionType))
      {
       // The guest login is called with no saved parameters.
       this.verifyCodePanel.userPlugin.guestLogin();
      }
    }
    else
    {
      // Empty input shows the verifycdoe_isnot_null string and leaves the plugin's stored code
      // unchanged.
      this.verifyCodePanel.userPlugin.makeToast(this.verifyCodePanel.userPlugin.getResourceManager().getString("verifycdoe_isnot_null"));
    }
  }
}
