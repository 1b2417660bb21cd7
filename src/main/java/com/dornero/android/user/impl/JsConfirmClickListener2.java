/*
 * Positive-button handler for the JavaScript confirm alert. It answers the page's confirm() with
 * confirm, so the script gets true, and then closes the alert.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener2 implements android.content.DialogInterface.OnClickListener
{
    JsConfirmClickListener2(com.dornero.android.user.impl.AuthChromeClient authchromeclient, JsResult paramJsResult)
    {
        owner = authchromeclient;
        result = paramJsResult;
    }

    //js中的对话框消息确认 
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	result.confirm();
    	paramDialogInterface.dismiss();
    }

    final AuthChromeClient owner;
    final JsResult result;
}
