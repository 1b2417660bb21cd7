/*
 * Cancel handler for the JavaScript confirm alert, for a back-button or outside-touch dismissal.
 * It answers the page's confirm() with cancel so the script is not left waiting, then dismisses
 * the alert.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener2 implements android.content.DialogInterface.OnCancelListener
{
    JsCancelListener2(com.dornero.android.user.impl.AuthChromeClient authchromeclient, JsResult paramJsResult)
    {
        owner = authchromeclient;
        result = paramJsResult;
    }

    //js中的对话框取消。
    
    public final void onCancel(DialogInterface paramDialogInterface)
    {
    	result.cancel();
    	paramDialogInterface.dismiss();
    }

    final JsResult result;
    final AuthChromeClient owner;
}
