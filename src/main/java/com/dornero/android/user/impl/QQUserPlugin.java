package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;

/**
 * QQ网页登录模块 (module 2): the server's sns/social_login gives the address of the QQ login page,
 * which opens in a web dialog; the page ends at the SDK's callback address, whose answer
 * (skynet://sns/tencent|{...}) carries the account's token pair (LoginWebViewClient).
 */
public class QQUserPlugin implements UserModuleInterface {

    /** where LoginWebViewClient sends the page's auth://tauth.qq.com/tencentsns/callback#... */
    static final String REDIRECT_URL = TencentCallbackUrls.callbackUrl + "?";

    /**
     * Sent to the server as the login type and returned by getLoginType.
     */
    private static final int LOGIN_TYPE = 2;

    /** 网页登录Dialog */
    final class QQLoginDialog extends Dialog {
        final QQUserPlugin owner = QQUserPlugin.this;

        /**
         * View ids for the RelativeLayout rules: the progress text sits below the title, and the
         * web view below the progress text. The two ids must differ.
         */
        private static final int TITLE_ID = 10010;

        private static final int PROGRESS_ID = 140;

        Context context;

        WebView webView = null;

        TextView progressText = null;

        String progressFormat = null;

        QQLoginDialog(Context context, String url) {
            // No system title bar; the dialog draws its own TopBar.
            super(context, android.R.style.Theme_NoTitleBar);
            // The keyboard shrinks the page instead of covering its fields, and stays hidden when
            // the dialog opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            this.context = context;
            RelativeLayout rootLayout = new RelativeLayout(context);
            rootLayout.setBackgroundColor(Color.WHITE);
            setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            TopBar titleBar = new TopBar(context, plugin);
            titleBar.setId(TITLE_ID);
            titleBar.setTitle(plugin.getString("chat_title_qq_login"));
            titleBar.setLeftIcon(DrawableUtil.createSelector(plugin.getDrawable("dgc_image_back_normal.png"),
                    plugin.getDrawable("dgc_image_back_press.png")));
            titleBar.setLeftClickListener(new CloseClickListener(this));
            titleBar.hideRightButton(View.GONE);
            rootLayout.addView(titleBar);

            progressText = new TextView(context);
            progressText.setId(PROGRESS_ID);
            progressText.setTextColor(Color.BLACK);
            progressText.setTextSize(17);
            // The title text comes from the plugin, but this one comes from the QQ strings loaded
            // in the constructor. A missing or malformed format throws in String.format and falls
            // back to the bare percentage.
            progressFormat = strings.getString("chat_qq_progress");
            try {
                progressText.setText(String.format(progressFormat, "0%"));
            } catch (Exception e) {
                progressText.setText("0%");
            }
            RelativeLayout.LayoutParams progressLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressLayout.addRule(RelativeLayout.BELOW, TITLE_ID);
            rootLayout.addView(progressText, progressLayout);

            webView = new WebView(context);
            webView.setFocusable(true);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            webLayout.addRule(RelativeLayout.BELOW, PROGRESS_ID);
            rootLayout.addView(webView, webLayout);
            // The clients are set before loadUrl so the first page load is already seen.
            webView.setWebChromeClient(new LoginChromeClient(this));
            webView.setWebViewClient(new LoginWebViewClient(this));
            webView.loadUrl(url);
        }
    }

    protected LoginContext strings;

    Plugin plugin;

    Dialog loginDialog = null;

    PluginResultHandler resultHandler;

    public QQUserPlugin(Plugin plugin) {
        this.plugin = plugin;
        // Loaded from the assets folder skynet/user/qq (values.xml) before any dialog reads
        // chat_qq_progress.
        strings = new LoginContext(plugin.getApplicationContext());
        strings.addResources("skynet/user/qq", "string", new String[] { "values.xml" });
        strings.load();
    }

    @Override
    public void showLoginView(Activity activity, String extraInfo, PluginResultHandler handler) {
        // Replaced on each call; only the latest caller hears the result.
        this.resultHandler = handler;
        plugin.showLoadingBar(activity);
        // The request runs on ApiClient's executor, not the UI thread, after the loading bar is
        // shown.
        ApiClient.getExecutor().execute(new QQLoginRequest(this, SkynetCache.get().getChannelId(),
                DeviceInfo.getDeviceIdentifier(activity), "", "", String.valueOf(LOGIN_TYPE),
                new QQLoginResultHandler(this, activity)));
    }

    @Override
    public int getLoginType() {
        return LOGIN_TYPE;
    }

    @Override
    public String getBilateralUrl() {
        // Server paths for the Tencent social lists, relative like sns/social_login.
        return "sns/getTencentBilateral";
    }

    @Override
    public String getFriendsUrl() {
        return "sns/getTencentFriends";
    }

    @Override
    public String getFollowersUrl() {
        return "sns/getTencentFollowers";
    }
}
