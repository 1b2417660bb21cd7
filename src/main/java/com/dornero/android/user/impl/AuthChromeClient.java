/*
 * Drives the browser chrome of the login web dialog. A JavaScript confirm() call becomes a native
 * two-button AlertDialog, and that dialog's listeners answer the page's JsResult. Page load
 * progress goes into the dialog's progress label until loading ends. All text and views come from
 * the WebLoginDialog passed in, so its plugin strings, context and progressText must be set before
 * the web view starts loading.
 */
package com.dornero.android.user.impl;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

final class AuthChromeClient extends WebChromeClient
{
    /** 自定义WebChromeClient **/
    AuthChromeClient(SinaUserPlugin.WebLoginDialog paramWebLoginDialog)
    {
        dialog = paramWebLoginDialog;
    }
    
    /** 显示JS回调Dialog **/
    public final boolean onJsConfirm(WebView webview, String parmsString1,
            String paramString2, JsResult paramJsResult)
    {
        String str = dialog.plugin.strings.getString("chat_tips");
        String cancel_btn_id = dialog.plugin.strings.getString("chat_cancel");
        String ok_btn_id = dialog.plugin.strings.getString("chat_btn_sure");
        // Each way out of the alert answers the same JsResult: OK confirms it, while Cancel or a
        // back or outside-touch cancel cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                dialog.context).setTitle(str)
                .setMessage(paramString2)
                .setPositiveButton(ok_btn_id, new JsConfirmClickListener2(this, paramJsResult))
                .setNegativeButton(cancel_btn_id, new JsCancelClickListener2(this, paramJsResult))
                .setOnCancelListener(new JsCancelListener2(this, paramJsResult));
        builder.show();
        // Returning true tells WebView that the app handles this confirm and will answer it
        // through the listeners above.
        return true;
    }
    
    /** 设置加载进度 **/
    public final void onProgressChanged(WebView paramWebView, int paramInt)
    {
        try
        {
            TextView progressText = dialog.progressText;
            String progreesFormat = dialog.progressFormat;
            Object[] arg3 = new Object[1];
            String tmp = paramInt+"%";
            arg3[0] = tmp;
            // For example, a format of "Loading %s" with progress 42 gives "Loading 42%". A bad
            // format throws, and the catch shows just the percent.
            String str1 = String.format(progreesFormat, arg3);
            progressText.setText(str1);
        }
        catch (Exception localException)
        {
            dialog.progressText.setText(paramInt+"%");
        }
        // At 100 the page has finished loading, so the label is hidden, and nothing here shows it
        // again.
        if (paramInt >= 100)
        {
            dialog.progressText.setVisibility(View.GONE);
        }
        super.onProgressChanged(paramWebView, paramInt);
    }

    final SinaUserPlugin.WebLoginDialog dialog;
}
