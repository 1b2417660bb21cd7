/*
 * A WebView set up for full-screen activity pages: transparent, with JavaScript and DOM storage on
 * and caches under the app's data directory, and it swallows long presses and quick second taps.
 * loadUrl with headers does not load at once; it registers a UrlLoader that loads on the first
 * global layout, guarded by urlLoaded. destroyView queues a WebViewDestroyer and removes that
 * layout listener.
 */
package com.dornero.android.activitiesbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public final class ActivityWebView extends WebView {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Shared with UrlLoader; once it is true, no later layout pass or loadUrl-with-headers call
     * loads anything in this view.
     */
    boolean urlLoaded = false;

    /**
     * Time of the last ACTION_UP in milliseconds; starting at 0 lets the first release through.
     */
    long lastTouchTime = 0;

    @SuppressWarnings("deprecation")
    public ActivityWebView(Context context) {
        super(context);
        
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The initial scale is in percent, so 20 means 20%.
        setInitialScale(20);
        setFocusable(true);
        requestFocus();
        setWebChromeClient(new WebChromeClient());
        setBackgroundColor(Color.TRANSPARENT);
        
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath("/data/data/" + context.getApplicationInfo().packageName + "/activity/cache");
        // 1024 * 1024 * 5 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("/data/data/" + context.getApplicationInfo().packageName + "/activity/database");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        // setEnableSmoothTransition is called by reflection only on API 15 and up; a missing
        // method is printed and ignored.
        if (Build.VERSION.SDK_INT > 14) {
            // 通过反射调用
            try {
                Class<WebSettings> klass = WebSettings.class;
                Method method = klass.getMethod("setEnableSmoothTransition", new Class[] { boolean.class });
                method.invoke(webSettings, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        // On API 16 and up, pages loaded from file URLs are denied access to content from any
        // origin; a failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                Class<WebSettings> klass = WebSettings.class;
                Method method = klass.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
                method.invoke(webSettings, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // LongClickBlocker consumes every long click, so the WebView's default long-press handling
        // does not run.
        setOnLongClickListener(new LongClickBlocker(this));
    }
    
    private void initDefaults() {
        setInitialScale(20);
        setFocusable(true);
        requestFocus();
        setWebChromeClient(new WebChromeClient());
        setBackgroundColor(Color.TRANSPARENT);
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath("/data/data/" + context.getApplicationInfo().packageName + "/activity/cache");
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath("/data/data/" + context.getApplicationInfo().packageName + "/activity/database");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        if (Build.VERSION.SDK_INT > 14) {
            // 通过反射调用
            try {
                Class<WebSettings> klass = WebSettings.class;
                Method method = klass.getMethod("setEnableSmoothTransition", new Class[] { boolean.class });
                method.invoke(webSettings, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                Class<WebSettings> klass = WebSettings.class;
                Method method = klass.getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
                method.invoke(webSettings, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A later call replaces this reference, but the earlier listener stays registered, and
        // urlLoaded stops either one from loading again.
        layoutListener = new UrlLoader(this, url, additionalHttpHeaders);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    void superLoadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Bypasses the override above, so UrlLoader can do the real load without registering
        // another listener.
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void destroyView() {
        // Destruction is posted to run later on the view's thread, so the listener removal below
        // happens first.
        post(new WebViewDestroyer(this));
        try {
            ViewTreeObserver vto = getViewTreeObserver();
            Class<?> myClass = ViewTreeObserver.class;
            // removeOnGlobalLayoutListener is looked up by reflection; where it is absent, the
            // exception is printed and layoutListener stays set.
            Method method = myClass.getDeclaredMethod("removeOnGlobalLayoutListener",
                    new Class<?>[] { ViewTreeObserver.OnGlobalLayoutListener.class });
            method.invoke(vto, layoutListener);
            layoutListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 忽略双击时间间隔内的第二次抬起事件
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // An ACTION_UP within the double-tap timeout of the previous one is swallowed, and the
            // time still updates, so chains extend: with a 300 ms timeout, releases at 0, 200 and
            // 450 ms pass only the first.
            if (currentTime - lastTouchTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTouchTime = currentTime;
                return true;
            }
            lastTouchTime = currentTime;
        }

        return super.dispatchTouchEvent(ev);
    }
}
