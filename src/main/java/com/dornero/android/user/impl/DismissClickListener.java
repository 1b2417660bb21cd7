/*
 * Click handler that closes the plugin's loginDialog, not the web login dialog it was built with,
 * and does nothing when loginDialog is null.
 */
package com.dornero.android.user.impl;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{
    /** sina登陆WEB窗口 **/
    DismissClickListener(SinaUserPlugin.WebLoginDialog paramWebLoginDialog)
    {
        webLoginDialog = paramWebLoginDialog;
    }
    
    /** 按钮。 **/    
    public final void onClick(View paramView)
    {
        if (webLoginDialog.plugin.loginDialog != null)
        {
            webLoginDialog.plugin.loginDialog.dismiss();
        }
    }

    final SinaUserPlugin.WebLoginDialog webLoginDialog;
}
