/*
 * Negative-button handler for the JavaScript confirm alert. It answers the page's confirm() with
 * cancel, so the script gets false, and then closes the alert.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener2 implements android.content.DialogInterface.OnClickListener
{
    JsCancelClickListener2(com.dornero.android.user.impl.AuthChromeClient authchromeclient, JsResult paramJsResult)
    {
        owner = authchromeclient;
        result = paramJsResult;
    }

    //js中的对话框取消。 
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	result.cancel();
    	paramDialogInterface.dismiss();
    }

    final JsResult result;
    final AuthChromeClient owner;
}
