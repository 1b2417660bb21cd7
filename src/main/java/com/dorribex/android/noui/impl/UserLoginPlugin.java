/*
 * Runs login for one shared plugin object: cached-token, password, stored-account, guest,
 * registration, OAuth and social logins, followed by loading the account and publishing its ids.
 * Entry points such as post, autoLogin, guestLogin and socialLogin store the caller's handler in
 * resultHandler. They then start an OAuth machine or an executor task, and separate callback
 * classes call back into this object with the outcome. A fetched account reaches
 * onAccountRetrieveSucceeded, which may verify the game uid before requestOpenId writes Userid,
 * GameUid, Gameid and Username into SkynetCache and requests an open id. Social provider classes
 * are looked up by name in socialInit and called by reflection, and failures there are caught and
 * logged. Background login retries are posted on a main-looper Handler with a growing delay while
 * a connectivity receiver is registered.
 */
package com.dorribex.android.noui.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.dorribex.android.noui.manager.GuestAccountStore;
import com.dorribex.android.noui.manager.LedouAccountManager;
import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.bean.ListItem;
import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PlayerGroup;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.dorribex.android.noui.bean.Renren;
import com.dorribex.android.noui.bean.Sina;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.dorribex.android.noui.bean.Tencent;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;
import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance, created through getInstance, holds all login state in plain fields shared by the
 * entry points and their callback classes. A new login flow overwrites fields such as
 * resultHandler, loginMode and loginType that an earlier flow may still be using.
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {

    private final String tag = "UserLoginPlugin";
    /**
     * Bound to the main looper, so post, postDelayed and removeCallbacks run their Runnables on
     * the UI thread whichever thread calls them.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int QQ_LOGIN_TYPE = 0;
    public static int WEIXIN_LOGIN_TYPE = 1;
    public static int QQ_WEB_LOGIN_TYPE = 2;
    public static int SINA_LOGIN_TYPE = 3;
    public static int RENREN_LOGIN_TYPE = 4;
    public static int LEDOU_LOGIN_TYPE = 5;
    public static boolean qqOpenInit = false;
    public static boolean sinaInit = false;
    public static boolean weixinInit = false;
    public static boolean msdkInit = false;
    /**
     * Static and reassigned on every getQQWXUserInfo call, so it always holds the class from the
     * latest lookup.
     */
    private static Class<?> msdkPluginClass = null;

    private static Class<?> sinaPluginClass = null;
    private static Class<?> qqPluginClass = null;
    private static Class<?> weixinPluginClass = null;
    /**
     * Created in onInitialize; getString, getDrawable and getColor read it directly and need that
     * method to have run first.
     */
    LoginContext resourceManager = null;
    PreferenceStore resourceLoader;
    UserPreferences userHelper = null;
    /**
     * Replaced by onAccountRetrieveSucceeded on each successful fetch; before the first one
     * getAccount returns null.
     */
    Account account = null;
    PrivacyInfo privacyInfo = null;
    PlayerGroup playerGroup = null;
    private WeakReference<Activity> activityRef = null;

    Player player;
    /**
     * Set from the "player_id" field of the checkGameUid reply, only for non-online games.
     * Otherwise it keeps its earlier value, possibly null, when requestOpenId stores it.
     */
    String gameUid;
    /** 用于dlog打点, 登录时唯一标识符, 登出使用 */
    private String openId = "";

    /** 用于登录后带参数请求 */
    String extraInfo = "";
    /** 第三方登录返回的登录平台 */
    String loginPlatform = null;
    String gameId;
    /**
     * Copied from account.player.id in onAccountRetrieveSucceeded and written to SkynetCache as
     * "Userid" by requestOpenId.
     */
    private String userId;
    /**
     * Holds the handler of the most recent entry point, so later callbacks report to whichever
     * caller set it last.
     */
    PluginResultHandler resultHandler = null;
    /**
     * Private zero-length array used only as the monitor for singleton creation.
     */
    private static byte[] lock = new byte[0];
    private static UserLoginPlugin mInstance = null;
    /**
     * Filled in onInitialize; post uses the index of an action in this list to choose its branch:
     * "login" is 0, "register" is 1, anything else is -1.
     */
    private ArrayList<String> actionNames;
    public final List<Dialog> userLoginDialogs = new ArrayList<Dialog>();
    public static class User extends InternalMarker {
        public String avatarUrl;
        public String userID;
        public String username;
    }
    /**
     * Holds one of the LoginCallback states. Background, token, OAuth, guest and module logins
     * start at STATE_WAITING, while password and register logins set STATE_SUCCESS up front.
     */
    int loginType = LoginCallback.STATE_WAITING;
    /** 最后一次登陆的账户 */
    String lastUsername = null;
    /** 用户登陆的模式，后台登陆，手动登陆， 注册账户登陆 */
    final static int LOGIN_MODE_BG= 0x01;
    final static int LOGIN_MODE_MANUAL= 0x02;
    final static int LOGIN_MODE_REGISTER = 0x03;
    final static int LOGIN_MODE_TOKEN= 0x04;
    final static int LOGIN_MODE_OAUTH= 0x05;
    final static int LOGIN_MODE_MODULE= 0x06;
    final static int LOGIN_MODE_GUEST= 0x08;

    /**
     * Holds one of the LOGIN_MODE_ values, or -1 before any login; note that 0x07 is skipped and
     * guest is 0x08.
     */
    int loginMode = -1;
    /**
     * Key under which GuestAccountStore looks up the saved guest token and secret.
     */
    String guestName = "guest";
    boolean loginInProgress;

    boolean accountRetrieved;
    /** 后台登陆的重试次数 */
    int retryCount;
    int loginState;
    protected float density;

    PlayerGrade playerGrade;

    private Method reflectedMethod = null;

    /**
     * Guards registNetworkReceiver so the receiver is not registered twice while this flag stays
     * true.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver networkReceiver;
    /**
     * Overwritten from the "verifycode" entry on every post call, then attached to the next
     * password or OAuth login when it is non-empty.
     */
    String verifyCode;
    List<ListItem> listItems;
    protected User user;
    Context context;

    /**
     * Private, so instances come only from getInstance. SkynetCache must already hold an
     * application context, because UserPreferences is built from it here.
     */
    private UserLoginPlugin() {
        context = SkynetCache.get().getApplicationContext();
        userHelper = new UserPreferences(context);
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test stops two threads that both saw null from creating two instances.
     */
    public static UserLoginPlugin getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new UserLoginPlugin();
                }
            }
        }
        return mInstance;
    }

    @Override
    @Deprecated
    public void getQQWXUserInfo(PluginResultHandler cb) {
        // Looks up and instantiates the provider class on each call, then invokes queryMyInfo with
        // the caller's handler. Any lookup or invocation failure is logged and the handler is not
        // called.
        try {
            msdkPluginClass = Class.forName("com.yyb.talvetro.plugin.SdkPluginMSDK");
            Method m = msdkPluginClass.getMethod("queryMyInfo",
                    new Class[] { PluginResultHandler.class });
            m.invoke(msdkPluginClass.newInstance(), new Object[] { cb });
        } catch (Exception e) {
            LogUtil.e(tag, "获取用户登录信息失败：" + e);
        }
    }

    /**
     * Runs the request off the calling thread on ApiClient's executor, and OauthRequestTask passes
     * the reply to cb.
     */
    public void requestOauth(final String method, final String path,
            final HashMap<String, ?> params, final ResponseCallback cb) {
        ApiClient.getExecutor().execute(new OauthRequestTask(this, method, path, params, cb));
    }

    @Override
    public void onCreate(Activity activity) {
        // sinaPluginClass is set only by socialInit. Before that, getMethod on null throws, and
        // the exception is printed and ignored like any other reflection failure.
        try {
            Method m = sinaPluginClass.getMethod("onCreate",
                    new Class[] { Activity.class });
            m.invoke(sinaPluginClass.newInstance(), new Object[] { activity });
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void onRestart(Context context) {
    };

    @Override
    public void onNewIntent(Intent intent) {
        // Each call builds a new provider instance with newInstance before invoking onNewIntent,
        // so no provider object is kept between calls.
        try {
            Method m = sinaPluginClass.getMethod("onNewIntent",
                    new Class[] { Intent.class });
            m.invoke(sinaPluginClass.newInstance(),
                    new Object[] { intent });
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void onPause(Activity activity) {
    };

    @Override
    public void onStop(Activity activity) {
    };

    @Override
    public void onDestroy(Activity activity) {
    };

    @Deprecated
    @Override
    public void socialLogout(Context context, PluginResultHandler callback) {
        // The stored "login_type" picks which provider's logout is invoked; an empty value reports
        // ERROR "no login" and returns before anything is removed.
        String tempString = StorageUtil.get("login_type");
         if (TextUtils.isEmpty(tempString)) {
            callback.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, "no login"));
            return;
         } else {
            if (tempString.equals("weixin")) {
                try {

                    Method m = weixinPluginClass.getMethod("logout",
                            new Class[] { Context.class,
                            PluginResultHandler.class });
                    m.invoke(weixinPluginClass.newInstance(), new Object[] {
                            context, callback });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tempString.equals("qq")) {
                try {

                    Method m = qqPluginClass.getMethod("logout", new Class[] {
                            Context.class, PluginResultHandler.class });
                    m.invoke(qqPluginClass.newInstance(), new Object[] {
                            context, callback });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Removed after the attempt whatever its outcome, including for values other than
            // "weixin" and "qq", so a later autoLogin finds nothing and reports ERROR.
            StorageUtil.remove("login_type");
         }
    }

    @Override
    public void getVerifyCode(PluginResultHandler handler) {
        ApiClient.getExecutor().execute(new VerifyCodeTask(this, handler));
    }

    @Override
    public void ledouNoUiAccountLogout(PluginResultHandler handler) {
        ApiClient.getExecutor().execute(new LogoutTask(this, handler));
    }

    /**
     * The state constants double as values for loginType, and STATE_FAILURE is the default login
     * type in post when "type" is missing.
     */
    public interface LoginCallback {
        int STATE_SUCCESS = 1;
        int STATE_FAILURE = -1;
        int STATE_WAITING = 2;

        void onComplete();
    }

    /**
     * Callback for account fetches: getAccountInfo and getGuestAccountInfo report the fetched
     * Account or the ServerError through it.
     */
    public interface AccountListener {
        void onSuccess(Account account);

        void onError(ServerError error);
    }

    /**
     * A token and secret saved by UserPreferences allow the account to be fetched directly.
     * Without both, a fresh token is obtained through OAuth machine 4 and TokenSaveCallback.
     */
    void backgroundLogin()  {
        LogUtil.i(tag, "begins to login in background...");

        this.loginType = LoginCallback.STATE_WAITING;
        this.loginMode = LOGIN_MODE_BG;
        String tk = userHelper.getToken();
        String sc = userHelper.getSecret();

        // Both values must be non-null; a token without a secret falls through to the OAuth path.
        if(tk != null && sc != null) {

            // The same three cache keys are written by saveToken, loginDirectly and
            // requestUserInfo; is_token_ready tells later requests that the token pair is present.
            SkynetCache cache = SkynetCache.get();
            cache.put("access_token", tk);
            cache.put("token_secret", sc);
            cache.put("is_token_ready", true);
            cache.commit();

            // start input login sequences
            getAccountInfo(accountListener, true, true);
            return;
        }

        // The machine type number selects the flow inside OAuthMachineFactory; TokenSaveCallback
        // receives the resulting token.
        OAuthMachine machine = OAuthMachineFactory.createMachine(context, 4);
        machine.setCallback(new TokenSaveCallback(this));
        machine.start();
    }
    /** 登陆重试的方法1 后台登陆 */
    public void backgroundLogin(PluginResultHandler handler)  {
        // Registers the connectivity receiver, then resets retryCount to 1 so the first
        // retryBgLogin delay starts at 60 seconds.
        registNetworkReceiver();
        retryCount = 1;

        LogUtil.i(tag, "reset login");

        // Removing any pending retryRunnable before posting keeps at most one queued instance of
        // it on the main handler.
        removeCallbacks(retryRunnable);
        post(retryRunnable);
    }

    /**
     * Field initializers run before the constructor body, so both objects exist before any login
     * call. BackgroundLoginTask is the Runnable that the retry methods post.
     */
    Runnable retryRunnable = new BackgroundLoginTask(this);
    AccountListener accountListener = new BackgroundLoginCallback(this);

    /**
     * Creates the receiver lazily and reuses an existing one.
     */
    private void registNetworkReceiver()
    {
        if (this.receiverRegistered) {
            return;
        }
        this.receiverRegistered = true;
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetworkChangeReceiver(this);
        }
        this.context.registerReceiver(this.networkReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    final void unregisterNetworkReceiver()
    {
        // After unregistering, networkReceiver is set to null, so a second call returns early here
        // instead of unregistering twice.
        if ((this.networkReceiver == null) || (this.context == null)) {
            LogUtil.d(tag, "unregisterNetworkReceiver mNetworkReceiver:" +
                    this.networkReceiver + ",mContext:" + this.context);
            return;
        }
        this.context.unregisterReceiver(this.networkReceiver);
        this.networkReceiver = null;
    }

    /**
     * Same reset-and-repost as backgroundLogin(PluginResultHandler), without registering the
     * receiver.
     */
    void retryLogin() {
        retryCount = 1;

        LogUtil.i(tag, "reset login");

        removeCallbacks(retryRunnable);
        post(retryRunnable);
    }




    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /** 后台登陆失败后按指数增长的间隔重试，间隔最长 3600 秒 */
    final void retryBgLogin() {
        LogUtil.d(tag, "retryBgLogin");
        // Each failure first bumps the count. Starting from 1, the first retry waits 2^2*15 = 60
        // s, then 120 s, 240 s, and so on; from retryCount 8 (2^8*15 = 3840) the delay is capped
        // at 3600 s.
        retryCount++;
        int delay = (int) Math.min(Math.pow(2.0, retryCount) * 15, 3600);
        if (delay > 3600) {
            Log.i(tag, "Login progress failed too many times, stop trying.");
        } else {
            LogUtil.e(tag, "background login times " + retryCount + " and delay " + delay + " s");
            // postDelayed takes milliseconds, hence the conversion from seconds.
            postDelayed(retryRunnable, delay * 1000);
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }


    /** 登陆重试的方法2 ledou 普通账户登陆 */
    public void ledouLoginAction(String uname, String pwd)  {
        LogUtil.i(tag, "ledouLoginAction");
        // Marks the attempt as a manual login and remembers the typed name in lastUsername before
        // OAuth machine 0 receives the credentials.
        this.loginType = LoginCallback.STATE_SUCCESS;
        this.lastUsername = uname;
        this.loginMode = LOGIN_MODE_MANUAL ;

        String username = uname;
        String password = pwd;

        OAuthMachine machine = OAuthMachineFactory.createMachine(context, 0);
        machine.putParam("login_name", username);
        machine.putParam("login_password", password);
        // Both checks test the same thing; verifyCode is added only when the last post call
        // supplied a non-empty "verifycode".
        if(verifyCode!=null&&!TextUtils.isEmpty(verifyCode)) {
            machine.putParam("verifycode",verifyCode);
        }
        machine.setCallback(new LoginTokenCallback(this));
        machine.start();

    }
    /** 登陆重试的方法3 注册用户的登陆 */
    public void register(final LoginParams loginParams, final PluginResultHandler handler){
        // Only the username is remembered here; the register call itself runs on the executor
        // through RegisterTask, and RegisterCallback reports to handler.
        this.loginType = LoginCallback.STATE_SUCCESS;

        this.lastUsername = loginParams.username;
        this.loginMode = LOGIN_MODE_REGISTER ;

        String username = loginParams.username;
        String password = loginParams.password;
        String verifyCode = loginParams.verifyCode;
        String type = loginParams.type;

        ResponseCallback responseCallback = new RegisterCallback(this, handler);

        ApiClient.getExecutor().execute(new RegisterTask(this, type, username, verifyCode, password, responseCallback));
    }

    /**
     * Builds the same RegisterTask as register but takes fields separately; isAnonymous is
     * accepted and not passed on.
     */
    private void registerUser(final String username, final String password,
            final String verifyCode, final String type,
            boolean isAnonymous, final ResponseCallback responseCallback) {
        ApiClient.getExecutor().execute(new RegisterTask(this, type, username, verifyCode,
                password, responseCallback));
    }

    /**
     * 乐逗账户Token 登陆
     */
    public void ledouLoginActionByToken(LedouAccounts info)  {
        LogUtil.i(tag, "ledouLoginActionByToken");
        this.loginType = LoginCallback.STATE_WAITING;

        this.loginMode = LOGIN_MODE_TOKEN ;
        // Saves the stored account's token pair, then fetches the account with
        // DirectLoginListener; a null info is only logged.
        if (info != null ) {
            String token = info.token;
            String secret = info.secret;
            saveToken(token, secret);

            LogUtil.d(tag, "token and secret saved");

            getAccountInfo(new DirectLoginListener(this), true, true);
        } else {
            LogUtil.d(tag, "账号为空！");
        }


    }

    /**
     * OAuth认证登陆
     */
    public void ledouLoginActionByOAuth(LedouAccounts info)  {
        LogUtil.i(tag, "ledouLoginActionByOAuth");

        // Sends the stored app key, token and open id through OAuth machine 15, and
        // TokenSaveCallback2 handles the token it returns.
        this.loginType = LoginCallback.STATE_WAITING;
        this.loginMode = LOGIN_MODE_OAUTH ;

        // start input login sequences
        OAuthMachine machine = OAuthMachineFactory.createMachine(context, 15);

        String appKey = info.appkey;
        String token = info.token;
        // This local openId is sent as "open_id" and leaves the openId field used for dlog
        // tracking unchanged.
        String openId = info.openid;

        machine.putParam("app_key", appKey);
        machine.putParam("access_token", token);
        machine.putParam("open_id", openId);
        if(verifyCode!=null&&!TextUtils.isEmpty(verifyCode)) {
            machine.putParam("verifycode",verifyCode);
        }

        machine.setCallback(new TokenSaveCallback2(this));
        machine.start();
    }

    protected void setTrackEvent(Account account, boolean isRegister) {

        // A null account, a null player or any tracking error is swallowed so tracking cannot
        // break the login flow.
        try {
            if (isRegister) {
                DsStateAPI.onRegisterEvent(account.player.id);
            } else {
                DsStateAPI.onSessionStartEvent(account.player.id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 延迟弹出窗口
     */
    private void delayedShowWindown() {

        // Fetches the player's payment group with sign version 257, and TypeIdCallback receives
        // the reply.
        ApiClient.requestAsDialog("GET", "get_player_payment_group", null,
                257, null,
                new TypeIdCallback(this));
    }

    public void loginDirectly(AccountListener listener, int type)  {
        LogUtil.i(tag, "loginDirectly");
        this.loginType = LoginCallback.STATE_WAITING;

        String tk = userHelper.getToken();
        String sc = userHelper.getSecret();

        // Succeeds only when both saved values exist; otherwise the listener, if any, gets a
        // ServerError with err_code -1 and the localized "unmatched_username_pwd" text.
        if (tk != null && sc != null) {
            SkynetCache cache = SkynetCache.get();
            cache.put("access_token", tk);
            cache.put("token_secret", sc);
            cache.put("is_token_ready", true);
            cache.commit();

            LogUtil.d(tag, "token and secret loaded");

            getAccountInfo(listener, true,true);

        } else {

            ServerError error = new ServerError();
            error.err_code = -1;
            error.err_detail = getString( "unmatched_username_pwd");

            if (listener!= null)
                listener.onError(error);
        }
    }

    @Override
    public LoginContext getResourceManager() {
        return resourceManager;
    }

    public PreferenceStore getResourceLoader() {
        return resourceLoader;
    }

    public UserPreferences getUserHelper() {
        return userHelper;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Always runs AccountInfoTask on ApiClient's executor, and the task reports to listener with
     * the asyn and setting flags it was given.
     */
    public void getAccountInfo(AccountListener listener,boolean asyn, boolean setting) {

        ApiClient.getExecutor().execute(new AccountInfoTask(this, asyn, setting, listener));
    }

    /**
     * Persists the pair through UserPreferences and mirrors it into SkynetCache, so later requests
     * and later backgroundLogin calls both see it.
     */
    public void saveToken(String token_key, String tokenSecret) {
        userHelper.saveToken(token_key,tokenSecret);
        SkynetCache cache = SkynetCache.get();
        cache.put("access_token", token_key);
        cache.put("token_secret", tokenSecret);
        cache.put("is_token_ready", true);
        cache.commit();
    }

    public Activity getActivity() {
        // Returns null both when no reference was set and when the Activity has been
        // garbage-collected.
        return this.activityRef == null ? null : ((Activity)this.activityRef.get());
    }

    public Account getAccount(){
        return account;
    }

    @Override
    public String getString(String name) {
        // Looks the name up in the resources loaded by onInitialize, which adds values.xml under
        // the plugin's subdirectory.
        return this.resourceManager.getString(name);
    }

    @Override
    public Drawable getDrawable(String name) {
        return this.resourceManager.getDrawable(name);
    }

    public int getColor(String name) {
        return this.resourceManager.getColor(name);
    }


    @Override
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public PrivacyInfo getPrivacyInfo(){
        return privacyInfo;
    }
    public PlayerGroup getPlayerGroup(){
        return playerGroup;
    }

    public String getExtraInfo(){
        return extraInfo;
    }

    @Override
    public void handlePluginMessage(Message msg) {
        int what = msg.what;
    }

    final void ledouGuestLogin() {
        LogUtil.d(tag, "ledouGuestLogin()");

        this.loginType = LoginCallback.STATE_WAITING;

        OAuthMachine machine = OAuthMachineFactory.createMachine(context, 16);

        machine.setCallback(new AuthCallback(this));
        machine.start();
    }

    /**
     * Reuses a guest token saved under guestName when one exists. Otherwise it requests a new
     * guest token through ledouGuestLogin.
     */
    public void guestLogin(PluginResultHandler loginHandler){
        LogUtil.d(tag, "guestLogin");

        // A null handler throws at once, because every later step reports through resultHandler.
        if (loginHandler == null) {
        	LogUtil.e(tag, "bindLedouAcount->" +
        			PluginResultHandler.class.getSimpleName() + " is null!");
            throw new RuntimeException(PluginResultHandler.class.getSimpleName()
                    + " is null !");
        }
        this.resultHandler = loginHandler;

        Map<String, String> acc = GuestAccountStore.getInstance(context).loadAccount(guestName);

        if (acc != null) {
            String token = acc.get("token");
            String secret = acc.get("secret");
            // Puts the stored guest pair into UserPreferences and SkynetCache before BasicInfoTask
            // runs, so that task is signed with it.
            saveToken(token, secret);

            // The last argument is false here, unlike most account fetches, and
            // GuestLoginFallbackCallback handles both the success and the error paths.
            getGuestAccountInfo(new GuestLoginFallbackCallback(this), true,false);

        }
        else
        {
            ledouGuestLogin();

        }
    }

    public void getGuestAccountInfo(AccountListener listener, boolean asyn, boolean setting) {
        // Set before the task is queued, so callbacks of that task see guest mode.
        this.loginMode = LOGIN_MODE_GUEST ;
        ApiClient.getExecutor().execute(new BasicInfoTask(this, asyn, setting, listener));
    }


    @Override
    public void autoLogin(PluginResultHandler loginHandler) {
    	// Dispatches on the stored "login_type": empty reports ERROR, "guest" reuses guestLogin,
    	// and "weixin" and "qq" replay the provider's local record. Any other value calls no
    	// handler.
    	String tempString = StorageUtil.get("login_type");
    	resultHandler = loginHandler;
    	if (TextUtils.isEmpty(tempString)) {
    		loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,"local token is null"));
    		return;
    	} else if(tempString.equals("guest")) {
    		guestLogin(loginHandler);
    	} else if (tempString.equals("weixin")) {
            ((WeixinInterface) PluginManager.getDefault(null).findPlugin(
                    "weixin")).loginWithLocalRecord(new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult result) {
                    if (PluginResult.Status.OK == result.getStatus()) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) result
                                .getRawMessage();
                        // A successful replay returns a map whose "path" is the server URL to call
                        // and whose "login_platform" is kept in loginPlatform for later requests.
                        String staturl = map.get("path");
                        loginPlatform = map.get("login_platform");
                        requestOauth("GET", staturl, new HashMap<String, Object>(),
                                new PluginTokenCallback(UserLoginPlugin.this, loginHandler));
                    } else {
                        loginHandler.onHandlePluginResult(result);
                    }
                }
            });
    	}else if(tempString.equals("qq")) {
            ((QQInterface) PluginManager.getDefault(null).findPlugin(
                    "qq")).loginWithLocalRecord(new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult result) {
                    if (PluginResult.Status.OK == result.getStatus()) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) result
                                .getRawMessage();
                        String staturl = map.get("path");
                        loginPlatform = map.get("login_platform");
                        // Same flow as the "weixin" branch, but the token reply goes to
                        // PluginTokenCallbackAlt instead of PluginTokenCallback.
                        requestOauth("GET", staturl, new HashMap<String, Object>(),
                                new PluginTokenCallbackAlt(UserLoginPlugin.this, loginHandler));
                    } else {
                        loginHandler.onHandlePluginResult(result);
                    }
                }
            });
    		
    	}
    }
    

    @Override
    protected void onInitialize(Context context) {
    	// Must run before getString, getDrawable or getColor, which read resourceManager without a
    	// null check.
    	resourceManager = new LoginContext(context);

        String subdir = "dorribex/noui";
        final String XML = "values.xml";

        resourceManager.addResources(subdir, "string",  new String[]{XML});

    	resourceManager.load();
    	// Order matters: post maps "login" to index 0 and "register" to index 1.
    	actionNames = new ArrayList<String>();
    	actionNames.add("login");
    	actionNames.add("register");

    }

    final void invokeOnLoginListener()
    {
      // Each plugin implementing OnLoginListener is notified through its own Runnable posted to
      // the main thread.
      for (PluginInterface pi : PluginManager.getDefault(
        null).findAllPlugins(OnLoginListener.class)) {
        if ((pi instanceof OnLoginListener)) {
          post(
            new LoginListenerNotifier(this, pi));
        }
      }
      // Reads "Userid" from SkynetCache, which requestOpenId writes, together with the current
      // activity from the same cache.
      invokePluginMethod("push", "bindUidAndUdid", new Class<?>[] { Activity.class,String.class}, new
              Object[] { SkynetCache.get().getCurrentActivity(),(String)SkynetCache.get().get("Userid")});
    }

    private static Object invokePluginMethod(String pluginName, String methodName,
      Class<?>[] paramsType, Object[] args)
    {
      // Resolves the plugin by name on each call and forwards the method name, parameter types and
      // arguments to its invoke.
      return PluginManager.getDefault(null).findPlugin(pluginName).invoke(methodName, paramsType, args);
    }

    @Override
    public void get(String action, HashMap<String, Object> data, PluginResultHandler resultHandler) {
        RequestManager("GET", action,data,resultHandler);
    }

    @Override
    public void post(final String action, HashMap<String, Object> data, PluginResultHandler resultHandler) {
        LogUtil.d(tag, "action="+action);
        // Done before the action is dispatched, so a password or OAuth login in this same call
        // already sees the new code.
        verifyCode = (String) data.get("verifycode");

        // Actions outside actionNames are sent to the server as a POST through RequestManager, and
        // their result goes to resultHandler.
        switch(actionNames.indexOf(action)){
            case -1:
            {
                RequestManager("POST",action,data,resultHandler);
            }break;
            case 0:
            {
            if(resultHandler==null){
                throw new RuntimeException(PluginResultHandler.class.getSimpleName() + " is null !");
            }
            this.resultHandler = resultHandler;
            String username = (String) data.get("username");
            String pwd = (String) data.get("password");
            int type = LoginCallback.STATE_FAILURE;
            try {
                // A missing "type" unboxes null and throws, and a non-Integer throws a cast error;
                // both report "params error!" and end this branch.
                type = (Integer) data.get("type");
            } catch (Exception e) {
                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,"params error!"));
                e.printStackTrace();
                break;
            }

            // Type 1 retries the cached token in the background, 2 logs in with the typed name and
            // password, 3 uses a stored account by name, and 4 is a guest login.
            switch (type) {
                case 1: {
                    //使用缓存的帐号登陆
                    backgroundLogin(resultHandler);
                }break;
                case 2: {
                    //使用输入的帐号登陆
                    ledouLoginAction(username, pwd);
                }break;
                case 3: {
                    if(username==null){
                        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                        break;
                    }

                        //使用本地存储的帐号登陆
                        //先到新的文件路径下找，如果没有再到老的路径下找
                        LedouAccounts account = LedouAccountManager.getInstance()
                                .findAccountInNewFile(context, username);

                        // A match in the new file carries a saved token, so it goes to
                        // ledouLoginActionByToken. A match only in the old store goes through
                        // ledouLoginActionByOAuth, and no match reports ERROR.
                        if (account == null) {
                            account = LedouAccountManager.getInstance().findAccount(
                                    username);

                            if (account == null) {
                                resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }else {
                                ledouLoginActionByOAuth(account);
                           }
                        }
                        else {

                            ledouLoginActionByToken(account);
                        }

                }break;
                case 4:
                {
                    guestLogin(resultHandler);
                }break;
                default:{
                    //参数格式不正确
                    resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                }break;
            }
            }break;
            // Registration reads "verify_code" here, while the login branches use "verifycode"
            // read at the top of this method.
            case 1:{
                if(resultHandler==null){
                    throw new RuntimeException(PluginResultHandler.class.getSimpleName() + " is null !");
                }

                this.resultHandler = resultHandler;
                final LoginParams loginParams =  new LoginParams();
                loginParams.username = (String) data.get("username");
                loginParams.verifyCode = (String) data.get("verify_code");
                loginParams.password = (String) data.get("password");
                loginParams.type=(String) data.get("type");
            register(loginParams, resultHandler);
            }break;
        }

    }

    public void RequestManager(String method,final String action, HashMap<String, Object> data, PluginResultHandler resultHandler){

        // Records the action name as a custom dlog event before sending, if dlog is present.
        dlogCustomTrack(action);

        // params is the caller's own map, so the device and channel fields added below stay in the
        // caller's data after the call.
        Map<String, Object> params = data;
        params.put("channel_id", SkynetCache.get().getChannelId());
        params.put("udid", DeviceInfo.getUdid(context));
        params.put("nudid", CipherKeyProvider.getNudid(context));
        params.put("device_identifier", DeviceInfo.getUdid(context));
        params.put("sign_version", 0);
        // GET requests are signed with version 257 and all others with 4353; paths containing
        // "/v1/bbs/plugin" use 257 for any method.
        int signVersion = "GET".equals(method) ? 257 : 4353;

        if(action.contains("/v1/bbs/plugin")){
            signVersion = 257;
        }
        // 绑定账号插入参数
        if("accounts/accountBind".equals(action)){
            String strOpenId = (String) SkynetCache.get().get("open_id");
            String strPlatform = (String) SkynetCache.get().get("platform");
            LogUtil.d(tag, "accounts/accountBind platform:"+strPlatform+",open_id:"+strOpenId);
            params.put("open_id", strOpenId);
            params.put("platform", strPlatform);
        }
        // The marker value "noui_form" selects requestRaw with PluginResultCallback; any other
        // value or no value uses requestAsDialog with ResultHandlerCallback.
        if(params.get("noui_form")!=null&&params.get("noui_form").equals("noui_form")){
            ApiClient.requestRaw(method, action, params, signVersion,
                    new PluginResultCallback(this, resultHandler));
        }else{
        ApiClient.requestAsDialog(method, action, params, signVersion,
                null,
                new ResultHandlerCallback(this, resultHandler));
        }
        return;
    }

    @Override
    public ArrayList<String> getAccountList() {
        List<LedouAccounts> list = LedouAccountManager.getInstance().getAccounts();
        // Returns null instead of an empty list when no account is stored.
        if(list.isEmpty()) {
            return null;
        }

        ArrayList<String> array = new ArrayList<String>();
        for (LedouAccounts a: list) {
            array.add(a.username);
        }
        return array;
    }

    @Override
    public void socialLogin(Activity activity, int loginPlat,
            HashMap<String, Object> data, PluginResultHandler handler) {
        // The inner handler receives the provider's result. On OK it sends a GET to the returned
        // "path" and BindResultCallback handles the reply; CANCEL and errors go straight back to
        // the caller's handler.
        resultHandler = handler;
        PluginResultHandler loginResultHandler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pr) {
                LogUtil.d(tag, pr.getMessage());
                if (PluginResult.Status.OK == pr.getStatus()){
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) pr.getRawMessage();
                    String statUrl = map.get("path");
                    loginPlatform = map.get("login_platform");
                    requestOauth("GET", statUrl, new HashMap<String, Object>(),
                        new BindResultCallback(UserLoginPlugin.this));
                }else if (PluginResult.Status.CANCEL == pr.getStatus()) {
                    // 用户取消操作,原路返回状态
                    LogUtil.d(tag,
                            "socialLogin mPluginResultHandler:"
                                    + resultHandler);
                    if (resultHandler != null) {
                        resultHandler.onHandlePluginResult(pr);
                    }
                } else {
                    LogUtil.d(tag,
                            "socialLogin mPluginResultHandler:"
                                    + resultHandler);
                    if (resultHandler != null) {
                        resultHandler.onHandlePluginResult(pr);
                    }

                }
            }
        };
        // Platform 9 uses qqPluginClass, 10 weixinPluginClass and 11 sinaPluginClass; any other
        // value does nothing and calls no handler.
        switch (loginPlat) {
        // QQ登录
            case 9:
                // The flags are set only by socialInit after that provider's init call returned,
                // so an uninitialized provider reports ERROR with the "sdkinit_fail" text.
                if (qqOpenInit) {
                    try {
                        Method mm = qqPluginClass.getDeclaredMethod("login", new Class[] {
                                Activity.class, String.class, PluginResultHandler.class });
                        // A reflection failure is only logged, so the caller's handler gets no
                        // result in that case.
                        mm.invoke(qqPluginClass.newInstance(), new Object[] {
                                activity, "", loginResultHandler });
                    } catch (Exception e) {
                        LogUtil.e(tag, "调用QQ openSDK登录失败" + e);
                    }
                } else {
                    resultHandler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, getString("sdkinit_fail")));
                    LogUtil.e(tag, "qq openSDK未初始化或初始化失敗");
                }

              break;

        // 微信登录
        case 10:
            if (weixinInit) {

                try {
                    Method m = weixinPluginClass.getDeclaredMethod("login", new Class[] {
                            Activity.class, String.class, PluginResultHandler.class });
                    m.invoke(weixinPluginClass.newInstance(), new Object[] {
                            activity, "", loginResultHandler });
                } catch (Exception e) {
                    LogUtil.e(tag, "调用微信 libammSDK登录失败" + e);
                }

            } else {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, getString("sdkinit_fail")));
                LogUtil.e(tag, "微信 libammSDK未初始化或初始化失敗");
            }

            break;
        // 新浪登录
        case 11:
            if (sinaInit) {
                try {
                    Method mm = sinaPluginClass.getDeclaredMethod("showLoginView", new Class[] {
                            Activity.class, PluginResultHandler.class });
                    mm.invoke(sinaPluginClass.newInstance(), new Object[] {
                            activity, loginResultHandler });
                } catch (Exception e) {
                    LogUtil.e(tag, "调用Sina登录失败" + e);
                }
            } else {
                resultHandler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, getString("sdkinit_fail")));
                LogUtil.e(tag, "新浪插件未初始化或初始化失敗");
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void socialInit(Activity context, HashMap<String, Object> data) {
        // Each provider has its own try block, so a missing or failing class does not stop the
        // other two from initializing.
        try {
             qqPluginClass = Class.forName(
             "com.dornero.android.user.tencent.TencentUserPlugin");
             Method m = qqPluginClass.getMethod("init", new Class[] {
             Activity.class, Map.class });
             m.invoke(qqPluginClass.newInstance(), new Object[] { context,
             data });
             // Set only after init returned without throwing; socialLogin checks this flag.
             qqOpenInit = true;
        } catch (Exception e) {
             LogUtil.e("QQ openSDK 初始化:", "第三方登录插件初始化异常,异常信息："
                 + e);
             }
             try {
            Method m = null;
            weixinPluginClass = Class.forName(
            "com.dornero.android.weixin.WeixinPlugin");
             m = weixinPluginClass.getMethod("init", new Class[] {
            Activity.class, Map.class });
             m.invoke(weixinPluginClass.newInstance(), new Object[] { context,
             data });
            weixinInit = true;
             } catch (Exception e) {
             LogUtil.e("微信 libammSDK 初始化:", "第三方登录插件初始化异常,异常信息："
                 + e);
             }
             try {
            Method m = null;
             sinaPluginClass = Class.forName(
             "com.sina.talvetro.plugin.SDKPluginSina");
            m = sinaPluginClass.getMethod("init", new Class[] { Activity.class,
            Map.class });
             m.invoke(sinaPluginClass.newInstance(), new Object[] { context,
             data });
            sinaInit = true;
             } catch (Exception e) {
             LogUtil.e("Sina第三方登录初始化:",
             "第三方登录插件初始化异常,异常信息：" + e);
             }

    }

    /**
     * Like ledouLoginActionByToken but for a token pair handed in by another module; type is not
     * passed on.
     */
    public void onModulePluginSuccessAction(String token, String secret,int type) {
        this.loginType = LoginCallback.STATE_WAITING;

        this.loginMode = LOGIN_MODE_MODULE ;


        saveToken(token, secret);

        getAccountInfo(new DirectLoginListener(this), true, true);
    }

    @Override
    public void onResume(Activity arg0) {

    }

    public static final class LoginParams {
        public String username;
        public String verifyCode;
        public String password;
        public String type; //注册方式，区分通用渠道等
    }

    class PlayerGrade {
        public int gradeId;
        public String gradeName;
    }

    /**
     * The reply is parsed as PlayerGrade, and GradeCallback stores it for the "GRADE_ID" extend
     * value.
     */
    private void getPlayerGrade() {
        ApiClient.requestAsDialog("GET", "game/v2/get_player_grade", null,
                257, PlayerGrade.class,
                new GradeCallback(this));
    }

    /**
     * The POST goes with sign version 4353, and PrivacyCallback receives the PrivacyInfo with the
     * player it was asked for.
     */
    private void getPrivacy(Player player) {

        ApiClient.requestAsDialog("POST", "accounts/getPrivacy", null,
                4353, PrivacyInfo.class,
                new PrivacyCallback(this, player));
    }

    /**
     * 调用游戏内数据分析sdk
     */
    private void analysisStartApp() {
        // Reports the app's versionName to the "analysis" plugin; a missing plugin or package
        // lookup failure is caught and ignored.
        try {
            AdAnalysisPluginInterface anaInter = 
                    (AdAnalysisPluginInterface) PluginManager.getDefault(null)
                    .findPlugin("analysis");
            final Context cxt = SkynetCache.get().getApplicationContext();

            PackageManager pm = cxt.getPackageManager();
            PackageInfo pi =  pm.getPackageInfo(cxt.getPackageName(), 0);
            String version;
            version = pi.versionName;

            anaInter.analysisStartApp(cxt, version);
        } catch (Exception e) {

        }
    }


    /**
     * 判断是否接入了dlog包
     */
    private static boolean dlogIsEnable() {
        try {
            // Passing false checks the class exists without initializing it, and catching
            // Throwable also treats class-loading errors as "not present".
            Class.forName("com.dsstate.v2.DsStateV2API", false,
                    UserLoginPlugin.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            LogUtil.e("SkynetDlog", "dlog jar is no found!");
            return false;
        }
    }

    /**
     * dlog 登陆
     *
     * @param userId
     *            平台id
     * @param openId
     *            open_id
     * @param gameId
     *            游戏id
     */
    final void dlogLoginTrack(String userId, String openId, String gameId) {
        if (dlogIsEnable()) {
            LogUtil.d("SkynetDlog", "dlogLoginTrack userId:" + userId + " openId:"
                    + openId + " gameId:" + gameId+" gameUid:"+gameUid);
            // Kept so the next account switch can report the logout with the same open id, and so
            // "OPEN_ID" in getExtendValue can return it.
            this.openId = openId;
            invokePluginMethod(
                    "dlog",
                    "PlayerLogin",
                    new Class<?>[] { String.class, String.class,
                            String.class },
                    new Object[] { userId, openId, gameId });
            // Replaces the stored game id with the one from this login.
            StorageUtil.remove("key_online_game_dlog_gid");
            StorageUtil.put("key_online_game_dlog_gid", gameId);
        }
    }

    /**
     * dlog 登出
     *
     * @param userId
     *            平台id
     * @param openId
     *            open_id
     * @param gameId
     *            游戏id
     */
    private void dlogLogoutTrack(String userId, String openId, String gameId) {
        if (dlogIsEnable()) {
            invokePluginMethod(
                    "dlog",
                    "PlayerLogout",
                    new Class<?>[] { String.class, String.class,
                            String.class },
                    new Object[] { userId, openId, gameId });
        }
    }

    /**
     * dlog 注册
     *
     * @param userId
     *            平台id
     * @param openId
     *            open_id
     * @param gameId
     *            游戏id
     */
    final void dlogRegisterTrack(String userId, String openId, String gameId) {
        if (dlogIsEnable()) {
            invokePluginMethod(
                    "dlog",
                    "PlayerRegister",
                    new Class<?>[] { String.class, String.class,
                            String.class },
                    new Object[] { userId, openId, gameId });
        }
    }

    /**
     * dlog 打点
     */
    final void dlogCustomTrack(String name) {
        // Sends a fixed event id and key with the request path as the value.
        if (dlogIsEnable()) {
            invokePluginMethod("dlog", "CustomEvent", new Class<?>[] {
                    String.class, String.class, String.class }, new Object[] {
                    "event_id_custom", "url_suffix", name });
        }
    }


    public void requestUserInfo(String accessToken, String secret,
            PluginResultHandler loginHandler) {
        // Unlike saveToken, the pair goes only into SkynetCache and is not saved through
        // UserPreferences, so backgroundLogin cannot reuse it later.
        SkynetCache cache = SkynetCache.get();
        cache.put("access_token", accessToken);
        cache.put("token_secret", secret);
        cache.put("is_token_ready", true);
        cache.commit();
        this.resultHandler = loginHandler;
        getAccountInfo(new ErrorToastCallback(this), true, true);
    }

    @Override
    public Object getExtendValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Any exception, such as getAccount() or playerGrade being null before login, yields null
        // instead of an error.
        try {
            if (key.equals("GID"))
                return getAccount().game.id;
            if (key.equals("PID"))
                return getAccount().player.id;
            if (key.equals("GAME_UID"))
                return SkynetCache.get().get("GameUid");
            if (key.equals("NICK_NAME"))
                return getAccount().player.nickname;
            if (key.equals("PLAYER_PAYMENT_GROUP")) {
                return getAccount().paymentGroup;
            }
            if (key.equals("LAST_LOGIN_NICK_NAME")) {
                return userHelper.getLastUsername();
            }
            if (key.equals("LAST_LOGIN_USER_ID")) {
                return userHelper.getLastUid();
            }
            if (key.equals("GRADE_ID")) {
                // The int gradeId is returned boxed as an Integer.
                return playerGrade.gradeId;
            }
            if (key.equals("PLAYER_PHONE_NUMBER")) {
                return userHelper.getPlayerPhone();
            }
            if (key.equals("OPEN_ID")) {
                return openId;
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public void checkGameUid(final String userId,
            final PluginResultHandler handler) {
        // Runs CheckUidTask on the executor; onAccountRetrieveSucceeded reads "result.player_id"
        // from its JSON message.
        ApiClient.getExecutor().execute(new CheckUidTask(this, userId, handler));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to a new instance of the QQ provider class; before socialInit,
        // qqPluginClass is null and the exception is printed.
        try {
            Method m = qqPluginClass.getMethod("onActivityResult",
                    new Class[] { int.class, int.class, Intent.class });
            m.invoke(qqPluginClass.newInstance(), new Object[] {
                    requestCode, resultCode, data });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isAuthentication(PluginResultHandler cb) {
        ApiClient.getExecutor().execute(new AuthenticationStatusTask(this, cb));
    }

    public void onAccountRetrieveSucceeded(Account account) {
        // Dialog dismissal is posted to the main thread because this method can run on a callback
        // thread.
        DsStateAPI.onActionReportEvent(1102);
        post(new DismissDialogsTask(this));
        this.accountRetrieved = true;
        SkynetCache.get().put("IsAuthorized", true);
        // 获取信息
        this.player = account.player;
        final Sina sina = account.sina;
        final Tencent tencent = account.tencent;
        final Renren renren = account.renren;
        // 如果本地有账户信息
        if (this.account != null) {
            // The previous account, if any, is reported as logged out with the open id saved by
            // the last dlogLoginTrack, before being replaced.
            dlogLogoutTrack(this.account.player.id, openId, this.account.game.id);
        } else {
            LogUtil.d(tag,"mAccount is null, dlogLogoutTrack no report!");
        }
        // userId and gameId are taken from the new account right after it is stored, since
        // requestOpenId and dlog tracking read them.
        this.account = account;
        // 设置玩家id,保存
        userId = this.player.id;
        // 得到游戏的id，保存
        gameId = account.game.id;

        // Non-online games first resolve gameUid through checkGameUid and continue only on OK.
        // Online games skip that check and also request payment group, analysis, privacy and grade
        // before the open id.
        if (!SkynetConfig.isOnlineGame()) {
            checkGameUid(userId, new PluginResultHandler() {

                @Override
                public void onHandlePluginResult(PluginResult result) {
                    // 核对gameUid成功
                    if (PluginResult.Status.OK == result.getStatus()) {
                        LogUtil.d(tag, "onAccountRetrieveSucceeded " +
                                "checkUid result:" + result.getMessage());
                        JSONObject dataJson = null;
                        JSONObject json;
                        try {
                            // The message must be a JSON object with a "result" object holding
                            // "player_id"; a parse failure reports "server_error" to
                            // resultHandler.
                            json = new JSONObject(result.getMessage());

                            if (json != null) {
                                dataJson = json.getJSONObject("result");
                                // Assigned before requestOpenId, which writes it to SkynetCache as
                                // "GameUid".
                                gameUid = dataJson.getString("player_id");
                                LogUtil.d(tag,"result data json:"
                                        +dataJson.toString()
                                        +" | GameUid:"+gameUid);

                                requestOpenId(account);
                            } else {
                                resultHandler.onHandlePluginResult(
                                        new PluginResult(PluginResult.Status.
                                                ERROR,getString("server_error")));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultHandler.onHandlePluginResult(
                                    new PluginResult(PluginResult.Status.ERROR,
                                            getString("server_error")));
                        }
                    } else {
                        resultHandler.onHandlePluginResult(result);
                    }
                }
            });
        } else {

            // 请求支付组
            delayedShowWindown();
            // The payment group, privacy and grade requests are queued without waiting for each
            // other or for the open id request.
            analysisStartApp();
            // 请求账户隐私
            getPrivacy(player);
            getPlayerGrade();
            requestOpenId(account);
        }
    }

    /** 保存用户信息并获取open_id */
    final void requestOpenId(Account account) {

        // Written and committed before the open id request, so invokeOnLoginListener and other
        // plugins reading these keys see the current account.
        SkynetCache.get().put("Userid", userId);
        SkynetCache.get().put("GameUid", gameUid);
        SkynetCache.get().put("Gameid", account.game.id);
        SkynetCache.get().put("Username", account.player.nickname);
        SkynetCache.get().commit();
        LogUtil.d(tag,"onAccountRetrieveSucceeded userId:"
                +userId+",gameUid:"+gameUid);

        // With a phone number, that number is saved as both name fields. Without one, the nickname
        // is saved with an empty second field.
        if(!TextUtils.isEmpty(account.player.phone)){
            userHelper.saveUser(account.player.phone, account.player.phone, userId,
                    gameUid);
        }else{
            userHelper.saveUser(account.player.nickname, "", userId,
                    gameUid);
        }

        String player_id = account.player.id;
        String extra_info = extraInfo;

        ResponseCallback rc = new OpenIdCallback(this, account);

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("player_id", player_id);

        // extraInfo goes out only when non-empty, and the string "0" is sent as sign_version while
        // the request itself is signed with 4353.
        if (!TextUtils.isEmpty(extra_info))
            parameters.put("extraInfo", extra_info);

        parameters.put("sign_version", "0");
        ApiClient.requestAsDialog("POST", "account/openid_sessionid", parameters,
                4353, SocialLoginId.class, rc);
    }

    /**
     * 核查实名制等级
     *
     * @param name
     *            姓名
     * @param number
     *            身份证号码
     * @param cb
     *            回调
     */
    @Override
    public void showAuthentication(String name, String number,
            PluginResultHandler cb) {
        // The ID number is checked locally first, and a bad format reports ERROR without
        // contacting the server.
        if (!idNumPattern(number)) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
                    "身份证格式不对，请重新输入"));
            return;
        }

        Log.d(tag,"showAuthentication  start");
        // CertificationCheckTask performs the check on the executor and reports to cb.
        ApiClient.getExecutor().execute(new CertificationCheckTask(this, name, number, cb));
    }

    private void requestIsAuthentication(PluginResultHandler cb) {
        ApiClient.getExecutor().execute(new AuthenticationStatusTask(this, cb));
    }

    private Boolean idNumPattern(String input) {
        // Accepts 15 characters, 14 digits then one letter or digit, or 18 characters, 17 digits
        // then one letter or digit. For example, 17 digits followed by X matches, but 16 digits
        // followed by X does not.
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        return Pattern.matches(regex, input);
    }
}
