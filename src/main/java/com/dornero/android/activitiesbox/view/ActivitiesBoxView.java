/*
 * Shows web content full screen in a translucent dialog that holds one ActivityWebView. Callers
 * attach a WebJs, which registers its JavaScript bridge and takes over the back key. They then
 * call loadUrl to load and show the page, and close to dismiss the dialog and tear down the web
 * view.
 */
package com.dornero.android.activitiesbox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dornero.android.activitiesbox.js.WebJs;

public final class ActivitiesBoxView extends Dialog {
    private WebJs webJs;

    private ActivityWebView webView;

    public ActivitiesBoxView(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        initLayout(context);
    }
    
    private void initLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout, layoutParams);

        webView = new ActivityWebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(webView, params);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        try {
            // An exception from show is printed rather than thrown, so the load request still
            // stands.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void close() {
        // The web view's teardown is only queued, and runs after this dismiss.
        dismiss();
        webView.destroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a WebJs the dialog's default back handling runs; with one, WebJs.onBackkeyDown
        // handles the press and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webJs != null ) {
            webJs.onBackkeyDown();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public WebView getWebView() {
        return webView;
    }
    
    public void setWebJs(WebJs webJs) {
        this.webJs = webJs;
        // webJs must be non-null; its object is exposed to page JavaScript under the name
        // getJSNativeInterface returns, so attach it before pages need it.
        webView.addJavascriptInterface(webJs.getJSActionHandleObject(),
                webJs.getJSNativeInterface());
    }

}
