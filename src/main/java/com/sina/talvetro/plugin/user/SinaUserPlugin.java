/*
 * Drives a web login and keeps its state in one shared instance. login either reports a token
 * saved in the private "sns_token" preferences or fetches a login URL on the ApiClient executor
 * through GrantUrlTask. SocialLoginCallback then hands that URL to WebLoginHandler, which opens
 * LoginDialog2 on it. The helper listeners and tasks in this package read the fields activity,
 * dialog, extraInfo, resultHandler and dialogs, so each login call overwrites the activity,
 * extraInfo and resultHandler left by the previous one. Most results reach the caller's
 * PluginResultHandler through tasks posted with SDKPluginSina.post, which also show and dismiss
 * progress dialogs.
 */
package com.sina.talvetro.plugin.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SinaUserPlugin {
    public static int REQUEST_CODE = 1014;
    private static final String STATUS_SUCCESS = "success";
    /**
     * Passed to LoginDialog2. AccessTokenParser and WebRedirectHandler implement it and look for
     * "access_token=" in its String data.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Result of fetching a login URL: SocialLoginCallback passes true with the URL, or false with
     * an error message and null.
     */
    public interface LoginResultCallback<T> {
        void onLoginResult(boolean isSuccess, String message, T result);
    }

    /**
     * FetchTokenTask reports true with key and secret, or false with two nulls.
     */
    public interface TokenCallback {
        public void onToken(boolean isSuccess, String token, String secret);
    }

    protected static final String LOG_TAG = "UserPlugin_SINA";

    /**
     * Set by login. When it is null, the posted result tasks skip delivery.
     */
    PluginResultHandler resultHandler;
    private static SinaUserPlugin instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all login
     * state lives in a single object.
     */
    public static SinaUserPlugin getInstance(){
        if(instance == null){
            instance = new SinaUserPlugin();

        }
        return instance;
    }

    /**
     * The activity that login dialogs and progress spinners attach to. login sets it, and it is
     * held until the next call.
     */
    Activity activity = null;
    /**
     * The current login dialog. Each handler that opens a dialog replaces it, and the result tasks
     * dismiss it.
     */
    Dialog dialog = null;
    String extraInfo = null;
    /**
     * Progress dialogs created by ProgressDialogTask and cleared by DismissAllDialogsTask.
     */
    List<Dialog> dialogs = new ArrayList<Dialog>();


    /**
     * A stored token ends the login at once without network or UI; otherwise a login URL is
     * fetched and shown in a dialog. The extraInfo argument is kept in the field, so results carry
     * it as "extra_info".
     */
    public final void login(Activity activity, String extraInfo,
                      PluginResultHandler callbackContext) {
        // These are stored first so the asynchronous handlers created below read this call's
        // values.
        this.activity = activity;
        this.extraInfo = extraInfo;
        this.resultHandler = callbackContext;
        String token = getSavedToken();
        if (token != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("access_token", token);
            result.put("extra_info", this.extraInfo);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
            // Posting keeps delivery asynchronous even when no network request is needed.
            SDKPluginSina.getInstance().post(new HandlePluginResultTask(this, pluginResult));
        } else {
            fetchLoginUrl(this.activity, new WebLoginHandler(this));
        }
    }

    /**
     * Same file and key as getSavedToken, AccessTokenParser and WebRedirectHandler.
     */
    private static void saveToken(String token) {
        SharedPreferences.Editor editor = SDKPluginSina.getInstance().getApplicationContext().getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                .edit();
        editor.putString("sina_token", token);
        editor.commit();
    }

    /**
     * Returns null when no token has been stored, which sends login into the web flow.
     */
    private static String getSavedToken() {
        return SDKPluginSina.getInstance().getApplicationContext().getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                .getString("sina_token", null);
    }

    /**
     * Same URL fetch as login, but ServerLoginHandler routes the dialog's data to
     * WebRedirectHandler and a token exchange.
     */
    private void requestLoginPage() {
        fetchLoginUrl(activity, new ServerLoginHandler(this));
    }

    /**
     * A null activity skips the spinner rather than building a dialog with no window to attach to.
     */
    private void showProgress(Activity activity) {
        if (activity == null) {
            return;
        }
        SDKPluginSina.getInstance().post(new ProgressDialogTask(this, activity));
    }

    public final void dismissProgress() {
        SDKPluginSina.getInstance().post(new DismissAllDialogsTask(this));
    }

    /**
     * SocialLoginCallback closes the spinner posted here when the grant-URL request succeeds or
     * fails.
     */
    private void fetchLoginUrl(Activity activity,
                               final LoginResultCallback<String> callback) {
        if (activity != null) {
            SDKPluginSina.getInstance().post(new ProgressDialogTask(this, activity));
        }

        ResponseCallback responseCallback = new SocialLoginCallback(this, callback);

        // GrantUrlTask runs on the ApiClient executor, off the calling thread. Its first argument
        // is null here.
        GrantUrlTask grantUrlTask = new GrantUrlTask(null, responseCallback, SDKPluginSina.getInstance());

        ApiClient.getExecutor().execute(grantUrlTask);
    }

    private void showWebDialog(String url) {
        // Opens the same kind of dialog as ServerLoginHandler's success branch, but for a URL
        // already in hand.
        dialog = new LoginDialog2(activity, url, new WebRedirectHandler(this));

        dialog.setOnCancelListener(new CancelResultListener(this));
        dialog.show();
    }

    private void dismissWebDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The shared TokenCallback that WebRedirectHandler passes to each FetchTokenTask it starts.
     */
    final TokenCallback tokenCallback = new SinaAuthCallbackImpl(this);

    /**
     * Shows progress, then exchanges url on the executor. FetchTokenTask dismisses the spinner
     * once the response arrives.
     */
    private void requestToken(String url, TokenCallback callback) {
        if (activity != null) {
            SDKPluginSina.getInstance().post(new ProgressDialogTask(this, activity));
        }
        FetchTokenTask fetchTokenTask = new FetchTokenTask(this, url, callback);
        ApiClient.getExecutor().execute(fetchTokenTask);
    }

    /**
     * Full-screen dialog with a title bar and a scrollable area that holds a progress label above
     * a WebView loading the login URL. Views are placed by RelativeLayout rules keyed on the ID
     * constants and hung off containers built earlier. For that reason initRootLayout must run
     * first, then initTitleBar, then initProgressText and initWebView, as the constructor does.
     */
    final class LoginDialog2 extends Dialog {
        final SinaUserPlugin plugin = SinaUserPlugin.this;
        /**
         * View IDs used as anchors for RelativeLayout.BELOW rules within this dialog.
         */
        private static final int TITLE_BAR_ID = 10010;
        private static final int CONTAINER_ID = TITLE_BAR_ID + 90;
        private static final int PROGRESS_ID = 140;
        private static final int WEB_VIEW_ID = PROGRESS_ID + 2;
        private RelativeLayout rootLayout = null;
        private RelativeLayout scrollContent = null;
        private RelativeLayout webContainer = null;
        WebView webView = null;
        TextView progressText = null;
        String pendingUrl = "";
        /**
         * The localized "chat_sina_progress" string, formatted with a percentage such as "0%".
         */
        String progressFormat = null;
        /**
         * The callback given by the creator, stored on the dialog that the web clients below are
         * built with.
         */
        ResultCallback<String> resultCallback = null;
        Context context;

        public LoginDialog2(Context context, String url,
                            ResultCallback<String> callback) {

            super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
            this.resultCallback = callback;
            this.context = context;
            //init root
            initRootLayout();
            //init title
            initTitleBar();
            //progress text
            initProgressText();
            //init webview
            initWebView();

            // Loading starts only after the WebView exists and both clients are attached, so they
            // see the first page.
            webView.loadUrl(url);
        }

        private void initRootLayout() {
            rootLayout = new RelativeLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            setContentView(rootLayout, layoutParams);

            //scroll view
            ScrollView scrollView = new ScrollView(context);
            scrollView.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            // Places the scroll view below the title bar by ID. The anchor view is added later, in
            // initTitleBar.
            scrollParam.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
            rootLayout.addView(scrollView, scrollParam);

            //init relative layout
            scrollContent = new RelativeLayout(context);
            scrollView.addView(scrollContent, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }

        private void initTitleBar() {
            LoginView title = new LoginView(context, SDKPluginSina.getInstance());
            title.setTitle(SDKPluginSina.getInstance().getString("chat_title_sina_login"));
            title.hideActionButton(true);
            title.showBackButton(false);

            // The back button is handled by a CancelClickListener that holds this dialog.
            title.setBackClickListener(new CancelClickListener(this));
            title.setId(TITLE_BAR_ID);
            rootLayout.addView(title);

            //init container params
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            //init container
            webContainer = new RelativeLayout(context);
            webContainer.setId(CONTAINER_ID);

            param.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
            scrollContent.addView(webContainer, param);
        }

        private void initProgressText() {
            //progress text
            progressText = new TextView(context);
            progressText.setId(PROGRESS_ID);
            progressText.setTextColor(Color.BLACK);
            progressText.setTextSize(17);
            progressFormat = SDKPluginSina.getInstance().getString("chat_sina_progress");
            // If the localized format is malformed or needs a non-string argument, String.format
            // throws and plain "0%" is shown.
            try {
                progressText.setText(String.format(progressFormat, "0%"));
            } catch (Exception e) {
                e.printStackTrace();
                progressText.setText("0%");
            }
            RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webContainer.addView(progressText, pLayoutParams);
        }

        private void initWebView(){
            //enable platform notifications via reflection
            try {
                @SuppressWarnings("rawtypes")
                Class class1 = WebView.class;
                Method method = class1.getDeclaredMethod("enablePlatformNotifications", new Class[0]);
                method.invoke(WebView.class, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //webview
            webView = new WebView(context);
            webView.setId(WEB_VIEW_ID);
            webView.setFocusable(true);
            webView.requestFocus(130);
            webView.setScrollBarStyle(
                    WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings webViewSettings = webView.getSettings();
            // JavaScript is enabled for the login page.
            webViewSettings.setJavaScriptEnabled(true);
            webViewSettings.setSupportZoom(true);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the WebView under the progress label through PROGRESS_ID.
            layoutParams.addRule(RelativeLayout.BELOW, PROGRESS_ID);
            webContainer.addView(webView, layoutParams);

            setChromeClient();

            setWebViewClient();
        }

        private void setChromeClient() {
            webView.setWebChromeClient(new JsWebChromeClient(this));
        }

        private void setWebViewClient() {
            LoginWebViewClient webViewClient = new LoginWebViewClient(this);
            webView.setWebViewClient(webViewClient);
        }


        @Override
        protected final void onStop()
        {
            super.onStop();
        }
    }

}
