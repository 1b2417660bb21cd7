/*
 * Watches the WebView used in the Weibo login dialog to catch the OAuth redirect. The first page
 * whose URL carries a redirect_uri parameter records that target, decoded, in dialog.pendingUrl. A
 * later page whose URL starts with that target is stopped, and its query is handed to the dialog's
 * resultCallback. Load errors show a toast and close the dialog. SSL errors cancel the load.
 */
package com.sina.talvetro.plugin.user;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.net.URLDecoder;

final class LoginWebViewClient extends WebViewClient {
    final SinaUserPlugin.LoginDialog2 dialog;
    
    LoginWebViewClient(SinaUserPlugin.LoginDialog2 dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void onReceivedSslError(WebView view,
            SslErrorHandler handler, SslError error) {
        // Cancelling stops the page from loading; no error is shown to the user here.
        handler.cancel(); 
      }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SDKPluginSina.getInstance().makeToast(SDKPluginSina.getInstance().getString("chat_conn_fail") + ", " + description);
        dialog.dismiss();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (TextUtils.isEmpty(dialog.pendingUrl) && url.contains("redirect_uri=")) {
            // The 13 skipped characters are the length of "redirect_uri=". The value runs to the
            // next '&' or to the end. Example: "x?a=1&redirect_uri=c%2Fd&s=2" records "c/d".
            String result = url.substring(url.indexOf("redirect_uri=") + 13);
            int position = result.indexOf('&') == -1 ? result.length() : result.indexOf('&');
            result = result.substring(0, position);
            // The recorded target stays set until a matching URL arrives, which blocks any new
            // capture until then.
            dialog.pendingUrl = URLDecoder.decode(result);
        } else if (!TextUtils.isEmpty(dialog.pendingUrl) && url.startsWith(dialog.pendingUrl)) {
            // Turning '#' into '?' makes a fragment-style reply readable as a query.
            String targetUrl = url.replace('#', '?');
            targetUrl += "&channel_id=";
            targetUrl += "&udid=";
            targetUrl += DeviceInfo.getUdid(dialog.context);
            
            // Stops loading so the redirect page itself is never shown.
            dialog.webView.stopLoading();
            // Keeps everything from the first '?'. Example: "c/d#access_token=T" becomes
            // "?access_token=T&channel_id=&udid=" followed by the device udid.
            targetUrl = targetUrl.substring(targetUrl.indexOf('?'), targetUrl.length());
            if (dialog.resultCallback != null) {
                dialog.resultCallback.onResult(targetUrl);
            }
            // Clearing the target lets the next login flow in this dialog capture a fresh
            // redirect_uri.
            dialog.pendingUrl = "";
            // Returns early, so super.onPageStarted is skipped for the intercepted redirect.
            return;
        }
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.e("UserPlugin_SINA", "before");
        // Only logs, then uses the default handling with the dialog's own WebView.
        return super.shouldOverrideUrlLoading(dialog.webView, url);
    }
}
