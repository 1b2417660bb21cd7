/*
 * Watches page loads in the login web dialog to catch the OAuth redirect. The first URL that
 * carries a redirect_uri parameter fixes the decoded redirect target in dialog.currentUrl. The
 * next page that starts with that target is stopped. Its query or fragment, with a device udid
 * added, goes to dialog.callback, and then currentUrl is cleared for another round. A load error
 * shows a toast and closes the dialog, and an SSL error cancels the load.
 */
package com.dornero.android.user.impl;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.net.URLDecoder;

final class AuthWebViewClient extends WebViewClient
{
    /** 自定义WebViewClient **/
    AuthWebViewClient(SinaUserPlugin.WebLoginDialog paramWebLoginDialog)
    {
        super();
        dialog = paramWebLoginDialog;
    }
    
    /** Url请求回调 **/
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		LogUtil.e("UserPlugin_SINA", "before");
		return super.shouldOverrideUrlLoading(dialog.webView, url);
	}
    
    /** 开始加载Url **/
    public final void onPageStarted(WebView webview, String url,
            Bitmap paramBitmap)
    {
    	
        // The target is captured only while currentUrl is empty, so later pages that also carry
        // redirect_uri do not overwrite it.
        if (TextUtils.isEmpty(dialog.currentUrl)&&url.contains("redirect_uri="))
        {
        	
            String redirectUrl = url.substring(url.indexOf("redirect_uri=")+"redirect_uri=".length());
            int endPosition = redirectUrl.indexOf('&') == -1 ? redirectUrl.length() : redirectUrl.indexOf('&');
            
            dialog.currentUrl = URLDecoder.decode(redirectUrl.substring(0,endPosition));
        }
        else if (!TextUtils.isEmpty(dialog.currentUrl)&&url.startsWith(dialog.currentUrl))
        {
        	String callBackResultUrl = url.replace('#', '?');
        	callBackResultUrl = callBackResultUrl+"&channel_id=&udid="+DeviceInfo.getUdid(dialog.context);
        	
        	//回调完成停止加载页面
        	dialog.webView.stopLoading();
        	
        	int resultPosition_start = callBackResultUrl.indexOf('?');
        	int resultPosition_end = callBackResultUrl.length();
        	callBackResultUrl = callBackResultUrl.substring(resultPosition_start, resultPosition_end);
            
            if(dialog.callback != null){
            	dialog.callback.accept(callBackResultUrl);
            }
            // Clearing the target lets the next login capture a fresh redirect_uri.
            dialog.currentUrl = "";
            // Returning here skips super.onPageStarted for the stopped redirect page.
            return;
        }
        super.onPageStarted(webview, url, paramBitmap);
    }
    
    /** 加载错误提示 **/
    public final void onReceivedError(WebView paramWebView, int paramInt,
            String paramString1, String paramString2)
    {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        String strVar = dialog.plugin.strings.getString("chat_conn_fail");
        dialog.plugin.plugin.makeToast(strVar+", "+paramString1);
        dialog.dismiss();
    }
    
    /** SSL错误处理。 **/
    public final void onReceivedSslError(WebView paramWebView,
            SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
        paramSslErrorHandler.cancel();
    }

    final SinaUserPlugin.WebLoginDialog dialog;
}
