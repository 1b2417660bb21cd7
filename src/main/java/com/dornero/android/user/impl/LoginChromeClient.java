/*
 * Reports page-load progress and JavaScript confirm prompts from the login web view through the
 * owning QQLoginDialog. Progress is written into the dialog's progress text using its format
 * string, and the text is hidden once loading reaches 100. Each confirm prompt is shown as a
 * native alert whose two buttons and cancel path all settle the same JsResult.
 */
package com.dornero.android.user.impl;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginChromeClient extends WebChromeClient {

    final QQUserPlugin.QQLoginDialog dialog;

    LoginChromeClient(QQUserPlugin.QQLoginDialog dlg) {
        super();
        dialog = dlg;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        try {
            // Example: a format holding one %s with progress 40 shows that format with "40%" in
            // its place; a null or mismatched format throws and falls to the catch.
            dialog.progressText.setText(String.format(dialog.progressFormat,
                    newProgress + "%"));
        }
        catch (Exception e) {
            // 格式化失败时只显示百分比
            dialog.progressText.setText(newProgress + "%");
        }

        if (newProgress >= 100) {
            dialog.progressText.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);

    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        String title = dialog.owner.strings.getString("chat_tips");
        new AlertDialog.Builder(dialog.context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(dialog.owner.strings.getString("chat_btn_sure"),
                        new JsConfirmClickListener(this, result))
                .setNegativeButton(dialog.owner.strings.getString("chat_cancel"),
                        new JsCancelClickListener(this, result))
                .setOnCancelListener(new JsCancelListener(this, result))
                .show();
        // Returning true tells WebView the prompt is handled here, so it shows no default dialog
        // and waits for the JsResult to be settled.
        return true;
    }
}
