/*
 * Steers the login web view through the OAuth callback and turns the final result URL into a
 * plugin result. A URL with the auth callback prefix is rewritten onto QQUserPlugin.REDIRECT_URL
 * and reloaded. A custom-scheme result URL carries a pipe-separated payload that is URL-decoded
 * and parsed as JSON. Success posts token_key and token_secret to the owner through
 * LoginResultRunnable, while failures show a toast and dismiss the owner's login dialog.
 */
package com.dornero.android.user.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LoginWebViewClient extends WebViewClient {

    final QQUserPlugin.QQLoginDialog dialog;

    LoginWebViewClient(QQUserPlugin.QQLoginDialog dlg) {
        super();
        dialog = dlg;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // cancel() stops the load, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);

        // The toast text is the localized connection-failure title, joined by a comma to WebView's
        // error description.
        String title = dialog.owner.strings.getString("chat_conn_fail");
        dialog.owner.plugin.makeToast(title + ", " + description);
        dialog.dismiss();

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String strResult = "";
        // It defaults to true, meaning the WebView does not load the URL itself; only the last
        // branch defers to the superclass.
        boolean result = true;

        LogUtil.e("UserPlugin_QQ", "before");
        if ((url != null)
                && (url.startsWith("auth://tauth.qq.com/tencentsns/callback"))) {
            // Example: the callback prefix followed by #a=1 becomes REDIRECT_URL followed directly
            // by a=1, because every # is removed. This makes the fragment part of the URL that is
            // actually requested.
            url = url.replace("auth://tauth.qq.com/tencentsns/callback", QQUserPlugin.REDIRECT_URL);
            url = url.replace("#", "");
            dialog.webView.loadUrl(url);
            LogUtil.e("UserPlugin_QQ", "after");
        } else if ((url != null) && (url.startsWith("skynet://sns/tencent"))) {

            // split takes a regex, so the pipe is escaped. Exactly two parts, a prefix and a
            // payload, are accepted; any other count goes to the service-error branch.
            String[] urlList = url.split("\\|");
            if ((urlList != null) && (urlList.length == 2)) {
                strResult = urlList[1];

                try {
                    // The whole URL, not just the payload, is searched for "ok" to choose the
                    // success branch.
                    if (url.contains("ok")) {
                        // Each value decodes and parses the payload separately. A missing key or
                        // invalid JSON throws JSONException, which the catch below reports as a
                        // service error.
                        String token_key = (new JSONObject(URLDecoder
                                .decode(urlList[1])).getString("token_key"));
                        String token_secret = (new JSONObject(URLDecoder
                                .decode(urlList[1])).getString("token_secret"));
                        Map<String, Object> ret = new HashMap<String, Object>();
                        ret.put("token_key", token_key);
                        ret.put("token_secret", token_secret);
                        PluginResult pluginResult = new PluginResult(
                                PluginResult.Status.OK, ret);
                        // The dialog is not closed here; LoginResultRunnable closes it and
                        // delivers the result when the plugin runs the posted task.
                        dialog.owner.plugin.post(new LoginResultRunnable(this,
                                pluginResult));
                    }
                    else {
                        strResult = urlList[1];
                        String msg = new JSONObject(URLDecoder
                                .decode(strResult)).getString("msg");
                        // /u sequences in the payload are rewritten into the backslash form before
                        // being passed to UnicodeEscaper.unescape.
                        msg = msg.replace("/u", "\\u");
                        msg = UnicodeEscaper.unescape(msg);
                        String title = dialog.owner.strings.getString("chat_login_fail");
                        dialog.owner.plugin.makeToast(title + "， " + msg);
                        if (dialog.owner.loginDialog != null) {
                            dialog.owner.loginDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // A failure in decoding, JSON parsing or unescaping lands here and is reported
                    // with the generic service-error text.
                    LogUtil.e("UserPlugin_QQ", "", e);
                    String title = dialog.owner.strings.getString("chat_login_fail");
                    String msg = dialog.owner.strings.getString("chat_service_error");
                    dialog.owner.plugin.makeToast(title + "， " + msg);
                    if (dialog.owner.loginDialog != null) {
                        dialog.owner.loginDialog.dismiss();
                    }
                }
            } else {
                String title = dialog.owner.strings.getString("chat_login_fail");
                String msg = dialog.owner.strings.getString("chat_service_error");
                dialog.owner.plugin.makeToast(title + ", " + msg);
                if (dialog.owner.loginDialog != null) {
                    dialog.owner.loginDialog.dismiss();
                }
            }
        } else {
            // Any other URL gets the default WebViewClient handling, and that value is returned.
            result = super.shouldOverrideUrlLoading(dialog.webView, url);
        }
        return result;
    }

}
