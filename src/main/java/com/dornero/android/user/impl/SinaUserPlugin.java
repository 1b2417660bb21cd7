/*
 * Drives login for the user module: it either reuses a stored login URL to fetch a token directly,
 * or asks the server for a redirect URL and shows it in a full-screen web dialog. showLoginView
 * records the activity, extra info and result handler, then tries auto login from the
 * AUTO_LOGIN_URL preferences. Only if nothing is stored does it call SinaLogin.login, whose
 * SinaLoginResultHandler and SinaLoginCallback end in showPanel. The dialog holds a
 * SinaSessionHandler that starts a TokenFetcher using the shared loginCallback.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.sina.SinaLogin;

/**
 * SINA登录插件实现<br>
 * 
 */
public class SinaUserPlugin implements UserModuleInterface {

    protected static final String TAG = "UserPlugin_SINA";

    /**
     * Action id reported to DsStateAPI each time a plugin is constructed.
     */
    public static int SINA_LOGIN_ACITON_ID = 1014;

    /**
     * Value returned by getLoginType.
     */
    private static final int LOGIN_TYPE = 3;

    private static final String STATUS_SUCCESS = "success";

    // 回调接口
    public interface ValueCallback<T> {
        /**
         * Receives one value of type T; SinaSessionHandler implements it for the web dialog's
         * String value.
         */
        public void accept(T result);
    }

    // 网页加载Dialog
    final class WebLoginDialog extends Dialog {
        /**
         * Exposes the enclosing plugin to objects that are handed this dialog.
         */
        final SinaUserPlugin plugin = SinaUserPlugin.this;

        private static final int OVERLAY_ID = 10100;

        /**
         * View id of the title bar. The progress text and the web view are both laid out BELOW
         * this id, so it must match the id set in setUpTitleBar.
         */
        private static final int TITLE_ID = 10010;

        private static final int PROGRESS_ID = 140;

        private static final int WEB_VIEW_ID = 142;

        Context context;

        private RelativeLayout rootLayout = null;

        TextView progressText = null;

        WebView webView = null;

        String currentUrl = "";

        /**
         * Localized progress format, filled with one percentage string such as "0%".
         */
        String progressFormat = null;

        /**
         * Callback passed in by the constructor; showPanel supplies a SinaSessionHandler.
         */
        ValueCallback<String> callback = null;

        /**
         * The setup calls run in this order because the root layout must exist before the title,
         * progress text and web view are added to it. The web view must also exist before its
         * clients are set and the URL is loaded.
         */
        public WebLoginDialog(Context context, String url,
                ValueCallback<String> cb) {
            super(context, android.R.style.Theme_NoTitleBar);
            // Adjust-resize shrinks the window above the soft keyboard, and the keyboard starts
            // hidden.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            this.callback = cb;
            this.context = context;
            setUpRootLayout();
            setUpTitleBar();
            setUpProgressText();
            setUpWebView();
            setUpChromeClient();
            setUpWebViewClient();
            webView.loadUrl(url);
        }

        private void setUpRootLayout() {
            // 设置绘制区域，主要包括：标题、进度信息及网页View
            rootLayout = new RelativeLayout(context);
            rootLayout.setBackgroundColor(Color.WHITE);
            setContentView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }

        private void setUpTitleBar() {
            // 设置标题
            TopBar titleBar = new TopBar(context, SinaUserPlugin.this.plugin);
            titleBar.setId(TITLE_ID);
            titleBar.setTitle(SinaUserPlugin.this.plugin.getString("chat_title_sina_login"));

            titleBar.setLeftIcon(DrawableUtil.createSelector(
                    SinaUserPlugin.this.plugin.getDrawable("dgc_image_back_normal.png"),
                    SinaUserPlugin.this.plugin.getDrawable("dgc_image_back_press.png")));
            // The back icon on the left dismisses this dialog.
            titleBar.setLeftClickListener(new DismissClickListener(this));
            titleBar.hideRightButton(View.GONE);

            rootLayout.addView(titleBar);
        }

        private void setUpProgressText() {
            // 设置进度显示
            progressText = new TextView(context);
            progressText.setId(PROGRESS_ID);
            progressText.setTextColor(Color.BLACK);
            progressText.setTextSize(17);
            // strings is the outer plugin's field, loaded in its constructor before any dialog is
            // created.
            progressFormat = strings.getString("chat_sina_progress");
            try {
                // Example: a format containing one %s shows "0%" in its place. Any formatting
                // failure falls back to plain "0%".
                progressText.setText(String.format(progressFormat, "0%"));
            } catch (Exception e) {
                e.printStackTrace();
                progressText.setText("0%");
            }
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addRule(RelativeLayout.BELOW, TITLE_ID);
            rootLayout.addView(progressText, layout);
        }

        private void setUpWebView() {
            // 设置网页浏览。
            webView = new WebView(context);
            webView.setId(WEB_VIEW_ID);
            webView.setFocusable(true);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
            // JavaScript is enabled for the login page, and zoom is allowed.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            // Like the progress text, the web view is placed directly below the title bar, so both
            // start at the same top edge.
            layout2.addRule(RelativeLayout.BELOW, TITLE_ID);
            rootLayout.addView(webView, layout2);
        }

        private void setUpChromeClient() {
            // 处理网页打开时的反馈
            webView.setWebChromeClient(new AuthChromeClient(this));
        }

        private void setUpWebViewClient() {
            // 统一处理浏览时的URL
            webView.setWebViewClient(new AuthWebViewClient(this));
        }

        @Override
        protected final void onStop() {
            super.onStop();
        }
    }

    public interface ResultCallback<T> {
        /**
         * success selects the path, loginState is a status word or an error message, and result
         * carries the redirect URL on success.
         */
        public void onLoginResult(boolean success, String loginState, T result);
    }

    public interface LoginCallback {
        public void onLoginResult(boolean success, String message, String data);
    }

    /**
     * Localized strings loaded from skynet/user/sina values.xml in the constructor, used for
     * titles, messages and progress text.
     */
    protected LoginContext strings;

    Plugin plugin;

    /**
     * Set by showLoginView; showPanel and getIDSToken use it, so it must be set before either
     * runs.
     */
    Activity activity = null;

    /**
     * Current web login dialog, replaced each time showPanel runs and dismissed by
     * onGetAccountSuccess.
     */
    Dialog loginDialog = null;

    private Context context;

    private String extraInfo = null;

    /**
     * Set by autoLogin when a stored URL exists; showLoginView then skips the default panel.
     */
    boolean autoLoginStarted; // 自动登录是否启动了

    /**
     * One shared TokenCallback, used both for auto login and for tokens that come from the web
     * dialog.
     */
    final LoginCallback loginCallback = new TokenCallback(this);

    /**
     * Handler from the latest showLoginView call, which receives final plugin results.
     */
    PluginResultHandler resultHandler;

    /**
     * The string resources are loaded here, so they are ready before any dialog reads them.
     */
    public SinaUserPlugin(Plugin plugin) {
        this.plugin = plugin;
        this.context = this.plugin.getApplicationContext();
        strings = new LoginContext(context);
        strings.addResources("skynet/user/sina", "string",
                new String[] { "values.xml" });
        strings.load();
        DsStateAPI.onActionReportEvent(SINA_LOGIN_ACITON_ID);
    }

    @Override
    public void showLoginView(Activity activity, String extraInfo,
            PluginResultHandler handler) {
        // These fields are set before autoLogin, because getIDSToken shows the loading bar on this
        // activity.
        this.activity = activity;
        this.extraInfo = extraInfo;
        this.resultHandler = handler;

        autoLogin();

        if (!autoLoginStarted) {
            // 如果没有自动登录的话，则显示默认登录框
            readyDataForShowPanel(this.activity,  new SinaLoginCallback(this));
        }

    }

    /**
     * Restarts the server redirect flow without checking stored auto-login data. The steps are the
     * same as readyDataForShowPanel, with a fresh SinaLoginCallback.
     */
    final void switchMain() {
        Activity context = activity;
        ResultCallback<String> callback = new SinaLoginCallback(this);
        plugin.showLoadingBar(context);
        SinaLogin.login(plugin, null,
                new SinaLoginResultHandler(this, callback));
    }

    private void readyDataForShowPanel(Activity activity,
            ResultCallback<String> callback) {
        plugin.showLoadingBar(activity);
        SinaLogin.login(plugin, null,
                new SinaLoginResultHandler(this, callback));
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference; cancelling it goes to
     * PluginCancelListener.
     */
    final void showPanel(String url) {
        loginDialog = new WebLoginDialog(activity, url, new SinaSessionHandler(
                this));
        loginDialog.setOnCancelListener(new PluginCancelListener(this));
        loginDialog.show();
    }

    /**
     * Closes the current web dialog, and does nothing if no dialog has been shown yet.
     */
    protected void onGetAccountSuccess() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * 拉取登陆口令
     */
    private void getIDSToken(String url, LoginCallback callback) {
        plugin.showLoadingBar(activity);
        // The token fetch runs on ApiClient's executor, not on the calling thread.
        ApiClient.getExecutor().execute(new TokenFetcher(this, url, callback));
    }

    @Override
    public int getLoginType() {
        return LOGIN_TYPE;
    }

    private void autoLogin() {

        // Reads the URL that writeAutoLoginInfo stores, from the same preferences file and key.
        SharedPreferences sf = plugin.getApplicationContext()
                .getSharedPreferences("AUTO_LOGIN_URL", Context.MODE_PRIVATE);
        String url = sf.getString("sina_login_url", null);
        // A null or empty value means no auto login, and the flag is left as it was.
        if (!TextUtils.isEmpty(url)) {
            autoLoginStarted = true;
            getIDSToken(url, loginCallback);
        }

    }

    @Override
    public String getFollowersUrl() {
        // Relative API paths for the follower, friend and bilateral lists of this login type.
        return "sns/getSinaFollowers";
    }

    @Override
    public String getFriendsUrl() {
        return "sns/getSinaFriends";
    }

    @Override
    public String getBilateralUrl() {
        return "sns/getSinaBilateral";
    }

    /**
     * 新浪专用的缓存方法
     */
    final void writeAutoLoginInfo(String info) {
        // Writes to the file and key that autoLogin reads. Passing null removes the entry, which
        // turns auto login off; commit writes before returning.
        SharedPreferences.Editor sf = plugin.getApplicationContext()
                .getSharedPreferences("AUTO_LOGIN_URL", Context.MODE_PRIVATE)
                .edit();
        sf.putString("sina_login_url", info);
        sf.commit();
    }

}
