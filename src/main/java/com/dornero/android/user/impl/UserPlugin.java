/*
 * Runs account sign-in for the host game as one shared plugin instance: password, token, OAuth,
 * guest, registration, third-party module and background login, plus the account pages and account
 * requests. Each entry point stores the activity, the result handler and the login mode fields
 * (mLoginType, signLoginType, LoginStatus), then starts an OAuth machine, an executor task or a
 * main-thread task built with this instance. Those callbacks report back through shared fields
 * such as account, currentPlayer, authorized and resultHandler. onAccountRetrieveSucceeded is the
 * common success step: it caches ids, remembers the last user and starts follow-up requests.
 * onInitialize must run before any login call, because it creates the resource manager and the
 * UserPrefs helper those calls read.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dsstate.track.DsStateAPI;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.db.DatabaseHelper;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.interfaces.UserNewInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.PlayerGroup;
import com.dornero.android.user.bean.PrivacyInfo;
import com.dornero.android.user.bean.Renren;
import com.dornero.android.user.bean.Sina;
import com.dornero.android.user.bean.SocialLoginId;
import com.dornero.android.user.bean.Tencent;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.helper.AccountCache;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.preventInfatuate.PreventInfatuateManager;
import com.dornero.android.user.ui.BindPhoneDialog;
import com.dornero.android.user.ui.ForumDialog;
import com.dornero.android.user.ui.SkynetSettingsActivity;
import com.dornero.android.user.uidispose.AutoLoginDialog;
import com.dornero.android.user.uidispose.GuestPasswordDialogBuilder;
import com.dornero.android.user.uidispose.LoginUI;
import com.dornero.android.user.uidispose.TryPlayDialogHelper;
import com.dornero.android.user.uidispose.VerifyCodeDialog;
import com.dornero.android.user.uidispose.WelcomeToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is package-private, so code outside this package reaches the plugin only through
 * getInstance.
 */
public class UserPlugin extends Plugin implements UserInterface, UserNewInterface {

    /**
     * Created as soon as the class is initialised, so the constructor's event registrations run at
     * that moment.
     */
    static UserPlugin instance = new UserPlugin();

    public static UserPlugin getInstance() {
        return instance;
    }

    protected static final String LOG_TAG = "UserPlugin";

    public static final String KEY_LEDOU_ACCOUNT_LOGOUT = "isLedouAccountLogout";

    /**
     * 登录类型 QQ 登陆
     */
    public static int QQ_LOGIN_TYPE = 0;
    /**
     * 登录类型 微信 登陆
     */
    public static int WEIXIN_LOGIN_TYPE = 1;
    /**
     * 登录类型 QQ网站版登陆
     */
    public static int QQ_WEB_LOGIN_TYPE = 2;
    /**
     * 登录类型 新浪 登陆
     */
    public static int SINA_LOGIN_TYPE = 3;
    /**
     * 登录类型 人人 登陆
     */
    public static int RENREN_LOGIN_TYPE = 4;
    /**
     * 登录类型 乐斗登录
     */
    public static int LEDOU_LOGIN_TYPE = 5;
    /**
     * 游客登录
     */
    public static int LEDOU_GUEST_TYPE = 6;
    /**
     * onAccountRetrieveSucceeded compares this with the social login types to decide which account
     * name saveLastUser stores. Every login path sets it before it starts.
     */
    public int mLoginType = LEDOU_LOGIN_TYPE;
    /**
     * 登录方法种类：1 账号密码登录/注册 2 token登录
     */
    public int signLoginType = 2;
    /**
     * 帐号名
     */
    public String signLoginName = null;

    /**
     * 登录的方式：
     * 后台登录 1
     * 账号密码登录 2
     * 注册/快速登录 3
     * token登录 4
     * OAuth登录 5
     * 第三方模块登录 6
     */
    public int LoginStatus = -1;

    /**
     * 异步任务执行时利用Handler将回调事件派发至UI线程
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Screen density copied from the display metrics in onInitialize; it stays 0 until then.
     */
    protected float density;

    Context appContext;
    /**
     * Stays null when loading the user database config throws in onInitialize.
     */
    DatabaseHelper preferenceCache = null;

    /**
     * Backs getString, getDrawable and getColor; it is null until onInitialize has loaded the user
     * module's resources.
     */
    LoginContext resourceManager = null;
    PreferenceStore resourceLoader = null;
    // 用户帮助类对象
    UserPrefs userHelper = null;
    /**
     * Replaced by each successful account retrieval. getExtendValue, getSystemPwd and the guest
     * dialogs read through it.
     */
    Account account = null;
    PrivacyInfo privacyInfo = null;
    PlayerGroup playerGroup = null;
    /**
     * Read by getExtendValue("GRADE_ID"); while it is null that lookup throws inside the try and
     * returns null.
     */
    PlayerGrade playerGrade;

    /**
     * Set to account.player on success; isGuest, getUserStatus and showAuthenticationView read it.
     */
    Player currentPlayer;
    /**
     * Result of the last synchronous guest-pay check, returned by isInterceptGuestPay.
     */
    private boolean guestPayIntercepted = false;

    // 登录结果
    protected User skynetUser;

    // 是否已经登陆
    boolean authorized;
    // 自动登录对话框
    AutoLoginDialog autoLoginDialog;
    /**
     * A strong reference kept alongside activityRef. guestAuthProcess and the guest password
     * dialog use this one directly.
     */
    public Activity mActivity;
    private WeakReference<Activity> activityRef = null;
    DialogViewHelper uiTool;
    /**
     * Normalised to "" by the entry points, so later isEmpty checks never see null from them.
     */
    String extraInfo = "";

    /**
     * Handler from the latest showLoginView, switchAccount or guestLogin call; it receives the
     * final login result, CANCEL or ERROR.
     */
    PluginResultHandler resultHandler = null;
    /**
     * Each main login dialog is added here so the success path can dismiss all of them at once.
     */
    public final List<android.app.Dialog> userLoginDialogs = new ArrayList<android.app.Dialog>();
    /**
     * Cleared at every login entry point and sent as the "verifycode" parameter by the login
     * machines.
     */
    public String verifycode = "";
    public boolean isUserPluginShowLoginView = false;
    private long lastShowLoginTime = 0l;
    /**
     * Minimum gap between two accepted showLoginView calls.
     */
    private int loginViewIntervalMs = 3000;

    /**
     * Guards registNetworkReceiver so the connectivity receiver is registered once.
     */
    private boolean networkReceiverRegistered;
    boolean initialized;
    /**
     * Request code that message 8199 must carry in arg1 for its Uri to be taken as a new avatar.
     */
    private final int uriMessageCode = 65553;
    private boolean loginInProgress;
    PluginResultHandler backgroundLoginHandler;
    ArrayList<PluginResultHandler> pendingHandlers;
    /**
     * Read and written only from outside the code shown here.
     */
    int pendingLoginMode;
    boolean loginViewVisible;

    @Override
    public void handlePluginMessage(Message msg) {
        int requestCode;
        Activity activity;
        switch (msg.what) {
            case 8193:
                activity = (Activity) msg.obj;
                showForumPage(activity);
                break;
            case 8194:
                activity = (Activity) msg.obj;
                showModifyPwdPage(activity);
                break;
            case 8195:
                activity = (Activity) msg.obj;
                showBindPhonePage(activity);
                break;
            case 8196:
                activity = (Activity) msg.obj;
                showKeepSafePage(activity);
                break;
            case 8198:
                activity = getActivity();
                if (activity != null) {
                    try {
                        // Any failure here, such as a missing plugin or one of a different type,
                        // is caught and printed so message handling continues.
                        FloatLayerInterface layer = (FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer");
                        layer.hideFloatView(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 8199:
                requestCode = msg.arg1;
                switch (requestCode) {
                    // The picked avatar goes to the open forum dialog; when no forum dialog exists
                    // the Uri is dropped.
                    case uriMessageCode:
                        Uri avatarUri = (Uri) msg.obj;
                        if (forumDialog != null) {
                            forumDialog.uploadAvatar(avatarUri);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    UserPlugin() {

        Log.i(LOG_TAG, "用户初始化");
        // MessageDispatcher routes only registered codes to getPluginHandler, so each new case in
        // handlePluginMessage needs a matching registration here.
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8193);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8194);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8195);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8196);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8198);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(), 8199);
    }

    Dialog mainDialog = null;

    public void showMainPanel(List<UserModuleInfo> beans) {
        verifycode = "";
        Log.d(LOG_TAG, "showMainPanel!!!");
        // getActivity must not be null here. The dialog theme is looked up by name ("DGC_Dialog")
        // in the host package's resources.
        mainDialog = new Dialog(getActivity(), ResourceHelper.getResourceId(getActivity().getPackageName(), "style", "DGC_Dialog"));
        mainDialog.setCanceledOnTouchOutside(false);
        mainDialog.setCancelable(true);
        // Touches outside the dialog are ignored; back-press cancellation goes to
        // CancelLoginListener.
        mainDialog.setOnCancelListener(new CancelLoginListener(this));
        LoginUI loginUI = new LoginUI();
        loginUI.init(getActivity(), beans, resourceManager, mainDialog);
        // LoginDialogAction and userLoginDialogs both keep this dialog, so the success path can
        // find and dismiss it.
        LoginDialogAction.create(this).setDialog(mainDialog);
        userLoginDialogs.add(mainDialog);
        try {
            // An exception from show is swallowed, so this path then sends no result to
            // resultHandler.
            loginUI.getDialog().show();
        } catch (Exception e) {
        }
    }

    /**
     * Key under which AccountCache stores the device's guest account.
     */
    String guestName = "guest";

    @Override
    public void showLoginView(Activity activity, String extraInfo, PluginResultHandler handler) {
        verifycode = "";
        long now = System.currentTimeMillis();
        // Calls within 3000 ms of the last accepted call return at once without any callback. For
        // example, calls at 0, 2500 and 3100 ms show the view at 0 and 3100, because an ignored
        // call leaves lastShowLoginTime unchanged.
        if (now - lastShowLoginTime < loginViewIntervalMs) {
            return;
        }
        lastShowLoginTime = now;

        DsStateAPI.onActionReportEvent(1101);
        // Both references are set; getActivity reads the weak one from now on.
        activityRef = new WeakReference<>(activity);
        this.mActivity = activity;
        // 注册监听
        this.resultHandler = handler;
        uiTool = new DialogViewHelper(activity, this);
        this.extraInfo = extraInfo == null ? "" : extraInfo;
        // mActivity was just set from activity, so a null activity ends here with CANCEL to the
        // handler.
        if (mActivity != null) {
            // 升级账号时迁移旧账号数据
            if (userHelper.isUpgradeAccount()) {
                userHelper.disableUpgradeFlag(false);
                MultiAccountManager.getInstance().migrateLegacyAccounts(getApplicationContext());
            }
            showAutoLoginView(activity, true);
        } else {
            if (resultHandler != null) {
                PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
                resultHandler.onHandlePluginResult(result);
            }
        }
    }

    @Override
    public void switchAccount(Activity activity, String extraInfo, PluginResultHandler handler) {
        verifycode = "";
        Log.d(LOG_TAG, "switchAccount!!!");
        DsStateAPI.onActionReportEvent(1101);
        activityRef = new WeakReference<>(activity);
        this.mActivity = activity;
        // 注册监听
        resultHandler = handler;
        uiTool = new DialogViewHelper(activity, this);
        this.extraInfo = extraInfo == null ? "" : extraInfo;

        if (mActivity != null) {
            showLoginView();
        } else {
            if (resultHandler != null) {
                PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
                resultHandler.onHandlePluginResult(result);
            }
        }
    }

    /**
     * Loads or reuses the social login module list; getSocialLoginList then leads to the main
     * panel.
     */
    public void showLoginView() {
        verifycode = "";
        getSocialLoginList();
    }

    @Override
    public PluginResult getSkynetUser() {
        // ERROR while no user is set; clearSession sets skynetUser back to null.
        return skynetUser == null ? new PluginResult(PluginResult.Status.ERROR) : PluginResult.from(skynetUser);
    }

    @Override
    public PluginResult getCurrentPlayer() {
        // Returns null in this class; writeTraceCurrentTimeProperties depends on that and falls
        // back to the last uid.
        return null;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Replaces the single init-time handler and marks the plugin initialised.
     * backgroundLogin(callback) instead appends to pendingHandlers. Both restart the attempt
     * through resetLogin.
     */
    public void backgroundLoginFromInit(PluginResultHandler callback) {
        backgroundLoginHandler = callback;
        initialized = true;
        registNetworkReceiver();
        resetLogin();
    }

    @Override
    public void backgroundLogin(PluginResultHandler callback) {

        Log.d(LOG_TAG, "backgroundLogin!!!");
        if (callback != null) {
            // The list is created on first use. Null callbacks are skipped, and the same callback
            // passed twice is stored twice.
            if (pendingHandlers == null) {
                pendingHandlers = new ArrayList<PluginResultHandler>();
            }
            pendingHandlers.add(callback);
        }

        registNetworkReceiver();
        resetLogin();
    }

    private void registNetworkReceiver() {
        // 注册网络状态广播
        if (!networkReceiverRegistered) {
            networkReceiverRegistered = true;
            if (networkReceiver == null) {
                networkReceiver = new NetworkReceiver(this);
            }
            // NetworkReceiver gets each connectivity change; the receiver object is kept so
            // unregisterReceiver can remove it.
            getApplicationContext().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    void resetLogin() {
        // The counter goes back to 1, so the first retry after a reset waits 60 s. Removing before
        // posting keeps at most one queued loginRunnable, so repeated calls do not start parallel
        // logins.
        loginRetryCount = 1;
        Log.i(LOG_TAG, "reset login");
        removeCallbacks(loginRunnable);
        post(loginRunnable);
    }

    public void removeCallbacks(Runnable from) {
        mainHandler.removeCallbacks(from);
    }

    /**
     * Puts the plugin in token mode (Ledou type, sign type 2, LoginStatus 1) before OAuth machine
     * kind 4 runs; AuthCallback handles its result.
     */
    final void backgroundLogin() {
        Log.i(LOG_TAG, "begins to login in background...");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 2;
        LoginStatus = 1;

        notifyLoginProcessStatus(true);
        OAuthMachine machine = OAuthMachineFactory.createMachine(getApplicationContext(), 4);
        machine.setCallback(new AuthCallback(this));
        machine.start();
    }

    /**
     * Does nothing when no receiver exists; the field is cleared so a later registration creates a
     * new receiver.
     */
    void unregisterReceiver() {
        if (null != networkReceiver) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    BroadcastReceiver networkReceiver;
    int loginRetryCount;
    /**
     * A single Runnable instance, so removeCallbacks in resetLogin can find a copy that is still
     * queued.
     */
    Runnable loginRunnable = new BackgroundLoginTask(this);

    LoginCallback accountInfoCallback = new BackgroundLoginCallback(this);

    /**
     * The count is raised first, then delay = 15 × 2^count seconds, capped at 3600. Count 2 gives
     * 60 s, count 3 gives 120 s, and count 8 gives 3840, cut to 3600 s.
     */
    final void retryBgLogin() {

        loginRetryCount++;
        int delay = (int) (15 * Math.pow(2, loginRetryCount));
        delay = Math.min(delay, 1 * 60 * 60); // 延迟重登录最大为1小时
        if (delay > 1 * 60 * 60) {
            Log.i(LOG_TAG, "Login progress failed too many times, stop trying.");
        } else {
            Log.e(LOG_TAG, "background login times " + loginRetryCount + " and delay " + delay + " s");
            // delay is in seconds; the handler takes milliseconds.
            postDelayed(loginRunnable, delay * 1000);
        }
    }

    public void postDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    /**
     * Set by dlogLoginTrack and returned by getExtendValue("OPEN_ID"); onAccountRetrieveSucceeded
     * caches it as "openid".
     */
    private String openId = "";

    @Override
    public void reportScore(float score, String leaderboardIdentifier, boolean isRanking) {

        Player player = (account != null) ? account.player : null;
        String uid = (player != null) ? player.id : userHelper.getLastUid();
        String nickname = (player != null) ? player.nickname : userHelper.getLastUname();
        if (!authorized) {
            Log.w(LOG_TAG, "not logged in, ignore reportScore()");
            return;
        }
        HashMap<String, Object> scoreParams = new HashMap<String, Object>();
        scoreParams.put("identifier", leaderboardIdentifier);
        scoreParams.put("score", score);
        ApiClient.request("POST", "highscores/create", scoreParams, 0x1101, null, new ScoreUpdateCallback(this, isRanking));

    }

    @Override
    public void updateAchievement(float percentage, String identifier, boolean showBanner) {
        Player player = (account != null) ? account.player : null;
        String uid = (player != null) ? player.id : userHelper.getLastUid();
        if (!authorized) {
            Log.w(LOG_TAG, "not logged in, ignore updateAchievement()");
            OfflineStore.getInstance().saveAchievement(uid, identifier, percentage);
            return;
        }

        if (percentage > 1.0f || percentage < 0.0f) {
            throw new IllegalArgumentException("percentage should between 0 and 1");
        }
        HashMap<String, Object> scoreParams = new HashMap<String, Object>();
        scoreParams.put("identifier", identifier);
        scoreParams.put("percentage", percentage);
        ApiClient.request("POST", "playerachievements/update", scoreParams, 0x1101, null, new AchievementUnlockCallback(this, percentage, showBanner, uid, identifier));

    }

    public String getBasicConfigString(String key) {
        // appContext comes from onInitialize; the method returns null for a key that is not
        // stored.
        SharedPreferences sp = appContext.getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        return value;
    }

    @Override
    protected void onInitialize(Context context) {
        this.appContext = context;
        resourceManager = new LoginContext(context);
        resourceManager.addValuesFile("skynet/user", "color", "colors.xml");
        resourceManager.addDrawableFolders("skynet/user", new String[]{"drawable"});
        resourceManager.addDrawableFolders("skynet/user", new String[]{"drawable-hdpi"});
        resourceManager.addDrawableFolders("skynet/user", new String[]{"drawable-mdpi"});
        resourceManager.addValuesFiles("skynet/user", "string", new String[]{"values.xml"});
        resourceManager.load();
        resourceLoader = PreferenceStore.getInstance(context);
        try {
            UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(context);
            preferenceCache = userDatabaseHelper.loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建用户帮助类对象
        userHelper = new UserPrefs(context);
        // 屏幕密度
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        density = dm.density;
    }

    @Override
    public LoginContext getResourceManager() {
        return resourceManager;
    }

    public PreferenceStore getResourceLoader() {
        return resourceLoader;
    }

    public UserPrefs getUserHelper() {
        return userHelper;
    }

    public float getDensity() {
        return density;
    }

    @Override
    public void getAccountInfo(String token_key, String secret_key, String token, PluginResultHandler callback) {

    }

    /**
     * VerifyCredentialsTask runs on the ApiClient executor; listener is called from that task and
     * not from this method.
     */
    public void getAccountInfo(LoginCallback listener, boolean isLogin, boolean refreshToken) {
        Log.d(LOG_TAG, "getAccountInfo");
        ApiClient.getExecutor().execute(new VerifyCredentialsTask(this, isLogin, refreshToken, listener));
    }

    /**
     * 保存登录信息
     *
     * @param key
     * @param secret
     */

    public void saveToken(String key, String secret) {

        // Stored in UserPrefs for later launches and in SkynetCache with is_token_ready set;
        // commit persists the cache.
        userHelper.saveTokens(key, secret);
        SkynetCache cache = SkynetCache.get();
        cache.put("access_token", key);
        cache.put("token_secret", secret);
        cache.put("is_token_ready", true);
        cache.commit();// 持久化缓存
    }

    public Activity getActivity() {
        // Once a weak reference exists, its referent is returned even after it has been collected
        // (null); mActivity is used only before the first call that sets activityRef.
        return activityRef == null ? mActivity : activityRef.get();
    }

    protected void showToast(String msg) {
        makeToast(msg);
    }


    @Override
    public String getString(String name) {
        return resourceManager.getString(name);
    }

    @Override
    public Drawable getDrawable(String name) {
        return resourceManager.getDrawable(name);
    }

    public int getColor(String name) {
        return resourceManager.getColor(name);
    }

    @Override
    public String getConfig(String key) {
        return this.resourceLoader.getConfig(key);
    }

    /**
     * 增加异步任务，在UI线程中执行
     *
     * @param r
     */
    @Override
    public void post(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public Object getExtendValue(String key) {

        // Each key reads one field. An empty or unknown key returns null, and any exception from a
        // missing account, game, player or grade also gives null; for example, "PID" before login
        // returns null.
        boolean isEmpty = TextUtils.isEmpty(key);
        try {
            if (!isEmpty) {
                if (key.equals("GID")) {
                    return getAccount().game.id;
                } else if (key.equals("PID")) {
                    return getAccount().player.id;
                } else if (key.equals("NICK_NAME")) {
                    return getAccount().player.nickname;
                } else if (key.equals("PLAYER_PAYMENT_GROUP")) {
                    return getAccount().paymentGroup;
                } else if (key.equals("LAST_LOGIN_NICK_NAME")) {
                    return userHelper.getLastUname();
                } else if (key.equals("LAST_LOGIN_USER_ID")) {
                    return userHelper.getLastUid();
                } else if (key.equals("GRADE_ID")) {
                    return playerGrade.gradeId;
                } else if (key.equals("PLAYER_PHONE_NUMBER")) {
                    return getAccount().player.phone;
                } else if (key.equals("OPEN_ID")) {
                    return openId;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public Account getAccount() {
        return account;
    }

    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    public PlayerGroup getPlayerGroup() {
        return playerGroup;
    }

    public int caculateSafeLevel() {
        // Example: security question set, password with no saved quick password, phone bound gives
        // 40 + 20 + 40 = 100. A null privacyInfo gives 0.
        int caculation = 0;
        if (privacyInfo != null) {
            if (!TextUtils.isEmpty(privacyInfo.security_question)) {
                caculation += 40;
            }

            if (privacyInfo.has_password) {
                // getSystemPwd returns "" only when no quick password is saved for the current
                // nickname; only then are the 20 points added.
                if (TextUtils.isEmpty(getSystemPwd())) {
                    caculation += 20;
                }
            }
            if (privacyInfo.is_mobile_activate) {
                caculation += 40;
            }
        }
        return caculation;
    }

    public String newCaculateSafeLevel() {
        // Counts only the security question and the bound phone, not the password: 0 gives 低, 1
        // gives 中, 2 gives 高.
        String safe = "低";
        int caculation = 0;
        if (privacyInfo != null) {
            if (!TextUtils.isEmpty(privacyInfo.security_question)) {
                caculation += 1;
            }

            if (privacyInfo.is_mobile_activate) {
                caculation += 1;
            }
        }
        switch (caculation) {
            case 0:
                safe = "低";
                break;
            case 1:
                safe = "中";
                break;
            case 2:
            default:
                safe = "高";
                break;
        }

        return safe;
    }

    @Override
    public void showSettingsPage() {
        // Posting to the main handler lets any thread call this.
        post(new Runnable() {
            @Override
            public void run() {
                showSettingPanel();
            }
        });
    }

    private void showSettingPanel() {
        Intent intent = new Intent(getApplicationContext(), SkynetSettingsActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * Returns the saved quick password when the quick-login name equals the current nickname. If
     * there is no such match, it returns "******" when privacyInfo says the account has no
     * password, and "" otherwise. account and privacyInfo must already be loaded.
     */
    public String getSystemPwd() {
        String savePwd = "";
        boolean samePwd = false;
        if (getUserHelper() != null) {
            if (getAccount().player.nickname.equals(getUserHelper().getQuickLoginName())) {
                if (getUserHelper().getQuickPassword() != null) {
                    samePwd = true;
                    savePwd = getUserHelper().getQuickPassword();
                }
            }
        }

        if (!samePwd) {
            if (!privacyInfo.has_password) {
                savePwd = "******";
            }
        }
        return savePwd;
    }

    public DialogViewHelper getUiTool() {
        // When no login call has created a helper, one is built on the application context.
        if (uiTool == null) {
            uiTool = new DialogViewHelper(appContext, this);
        }
        return uiTool;
    }

    /**
     * Both stored values must be non-null; they are then copied into SkynetCache and the account
     * is fetched with isLogin true and no token refresh. Otherwise the listener receives, right
     * away, error code -1 with the localised "unmatched_username_pwd" text.
     */
    public void loginDirectly(LoginCallback listener, int loginType) {
        Log.i(LOG_TAG, "loginDirectly");
        mLoginType = loginType;
        signLoginType = 2;
        String token = userHelper.getToken();
        String secret = userHelper.getSecret();
        if (token != null && secret != null) {
            SkynetCache cache = SkynetCache.get();
            cache.put("access_token", token);
            cache.put("token_secret", secret);
            cache.put("is_token_ready", true);
            cache.commit();// 持久化缓存
            Log.d(LOG_TAG, "token and secret loaded");

            notifyLoginProcessStatus(true);
            getAccountInfo(listener, true, false);
        } else {
            ServerError error = new ServerError();
            error.err_code = -1;
            error.err_detail = getString("unmatched_username_pwd");
            if (listener != null) {
                listener.onLoginFailed(error);
            }
        }
    }

    public void notifyLoginProcessStatus(boolean inProgress) {
        Log.i(LOG_TAG, "set login in process " + inProgress);
        loginInProgress = inProgress;
    }

    @Override
    public void traceCurrentTimeGameData(HashMap<String, String> hm) {
        // 在线时上传埋点数据，否则保存到本地
        if (this.isAuthorized() && this.isServerReachable()) {
            ApiClient.getExecutor().execute(new PendingTraceUploadTask(this));
            if (hm != null && hm.size() != 0) {
                ApiClient.getExecutor().execute(new TraceUploadTask(this, hm));
            }
        } else {
            writeTraceCurrentTimeProperties(hm);
        }
    }

    private void postTraceCurrentData(HashMap<String, String> parameters) {
        // A null or empty map sends nothing.
        if (parameters == null || parameters.size() == 0) {
            return;
        }
        ApiClient.getExecutor().execute(new TraceUploadTask(this, parameters));
    }

    final void writeTraceCurrentTimeProperties(HashMap<String, String> hashMap) {
        Player player = null;
        String id = "";
        // getCurrentPlayer returns null in this class, so the id comes from UserPrefs' last uid; a
        // null uid writes nothing.
        if (getCurrentPlayer() == null) {
            id = userHelper.getLastUid();
        } else {
            player = (Player) getCurrentPlayer().asObject(Player.class);
            id = player.id;
        }
        if (id != null) {
            String userId = id;
            HashMap<String, String> ehash = encodeHashMap(hashMap);
            HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
            map.put(userId, ehash);
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces the file, so it holds one entry mapping the uid to the
                // URL-encoded map from this call. A FileNotFoundException is ignored.
                fos = appContext.openFileOutput(TRACE_PROPERTIES_FILE, Context.MODE_PRIVATE);
                serializable(fos, map);
            } catch (FileNotFoundException e) {
            }
        }
    }

    private static final String TRACE_PROPERTIES_FILE = "trace_current_time_properties";

    /**
     * Writes obj with Java serialization and flushes; IO errors are only printed, and fos is not
     * closed here.
     */
    public static void serializable(FileOutputStream fos, Object obj) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void postLastTraceCurrentData() {
        ApiClient.getExecutor().execute(new PendingTraceUploadTask(this));
    }

    /**
     * Returns null when reading fails or the stored class cannot be found.
     */
    public static Object unSerializable(FileInputStream fis) {
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            return (Object) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys and non-null values go through the one-argument URLEncoder.encode, which uses the
     * platform default charset; for example, "level one" becomes "level+one". Null values stay
     * null.
     */
    public static HashMap<String, String> encodeHashMap(final HashMap<String, String> params) {
        HashMap<String, String> encodedParams = new HashMap<String, String>();
        for (String key : params.keySet()) {
            String val = params.get(key);
            key = URLEncoder.encode(key);
            val = (val != null) ? URLEncoder.encode(val) : null;
            encodedParams.put(key, val);
        }
        return encodedParams;
    }

    public boolean isServerReachable() {
        // Checks only that the device has a network, not that the server answers.
        return DeviceInfo.isNetworkAvailable(appContext);
    }

    @Override
    public void storeGameDocument(String key, byte[] content, PluginResultHandler handler) {
        // An empty key, empty content or a signed-out state skips the upload without calling the
        // handler.
        if (!TextUtils.isEmpty(key) && content.length != 0 && isAuthorized()) {
            ApiClient.getExecutor().execute(new UploadArchiveTask(this, key, content, handler));
        }
    }

    @Override
    public void getCurrentPlayerScore(String leaderboardIdentifier, String leaderboardType, PluginResultHandler handler) {
    }

    @Override
    public void downloadGameDocument(String key, PluginResultHandler handler) {
        // An empty key returns without calling the handler.
        if (!TextUtils.isEmpty(key)) {
            ApiClient.getExecutor().execute(new DownloadArchiveTask(this, key, handler));
        }
    }

    /**
     * Reads the whole body into memory in 1 KB chunks. Any exception yields null, with a stack
     * trace printed only in debug builds; the finally block closes both streams.
     */
    final byte[] downloadFile(String downloadUrl) {
        byte[] data = null;
        ByteArrayOutputStream out = null;
        InputStream in = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.setConnectTimeout(10000);
            in = new BufferedInputStream(url.openStream());
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            data = out.toByteArray();
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    final String getUrlFromJson(String json) throws JSONException {
        // Expects a body like {"result":{"url":"..."}} and throws JSONException when either key is
        // missing.
        return ((JSONObject) new JSONObject(json).get("result")).getString("url");
    }

    /**
     * Plain data holder with public fields and no behaviour.
     */
    public static class ScoreRecord {
        public String openId;
        public String token;
        public String secret;
        public float score;
        public int rank;
    }

    public void onAccountRetrieveSucceeded(Account accountObj) {
        Log.d(LOG_TAG, "onAccountRetrieveSucceeded!!!");
        DsStateAPI.onActionReportEvent(1102);
        Log.d(LOG_TAG, "userLoginDialogs size" + this.userLoginDialogs.size());
        // The loading bar is closed and dismissal of the login dialogs is queued on the main
        // thread before the plugin is marked authorised.
        closeLoadingBar();
        this.post(new DismissLoginDialogsTask(this));
        authorized = true;
        //是否登陆
        SkynetCache.get().put("IsAuthorized", true);
        this.currentPlayer = accountObj.player;
        Sina sina = accountObj.sina;
        Tencent tencent = accountObj.tencent;
        Renren renren = accountObj.renren;
        // The outgoing account is reported as logged out before it is replaced; on the first login
        // there is none, so nothing is reported.
        if (this.account != null) {
            dlogLogoutTrack(account.player.id, this.openId, account.game.id);
        } else {
            Log.d("SkynetDlog", "mAccount is null, dlogLogoutTrack no report!");
        }
        this.account = accountObj;
        // Ids are cached under both capitalised and lowercase keys.
        SkynetCache.get().put("Userid", accountObj.player.id);
        SkynetCache.get().put("Gameid", accountObj.game.id);
        SkynetCache.get().put("userid", accountObj.player.id);
        SkynetCache.get().put("gameid", accountObj.game.id);
        SkynetCache.get().put("openid", openId);

        // The remembered name is the social network's name when that network matches the current
        // login type, else the phone, else the nickname. For example, a Sina login with an empty
        // sina.name falls through to the phone.
        if (tencent != null && !TextUtils.isEmpty(tencent.name)&& (mLoginType == QQ_LOGIN_TYPE || mLoginType == WEIXIN_LOGIN_TYPE || mLoginType == QQ_WEB_LOGIN_TYPE)) {
            userHelper.saveLastUser(tencent.name, this.currentPlayer.id);
        } else if (sina != null && !TextUtils.isEmpty(sina.name)&& mLoginType == SINA_LOGIN_TYPE) {
            userHelper.saveLastUser(sina.name, this.currentPlayer.id);
        } else if (renren != null && !TextUtils.isEmpty(renren.name)&&mLoginType == RENREN_LOGIN_TYPE) {
            userHelper.saveLastUser(renren.name, this.currentPlayer.id);
        } else if (!TextUtils.isEmpty(this.currentPlayer.phone)) {
            userHelper.saveLastUser(currentPlayer.phone, currentPlayer.id);
        } else {
            userHelper.saveLastUser(currentPlayer.nickname, currentPlayer.id);
        }
        // Privacy, grade and payment group requests are made only for online games; their answers
        // arrive through callbacks.
        if (SkynetConfig.isOnlineGame()) {// 向服务器请求隐私信息、玩家等级、充值分组
            analysisStartApp();
            getPrivacy(currentPlayer);

            getPlayerGrade();
            delayedShowWindown();
        }

        // 获取第三方登录id
        String extraInfo = this.extraInfo;
        Player player = accountObj.player;
        String playerId = player.id;

        String path = "account/openid_sessionid";

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("player_id", playerId);
        // extraInfo is sent only when non-empty; SocialLoginCallback receives the account together
        // with the answer.
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extraInfo", extraInfo);
        }

        ResponseCallback listener = new SocialLoginCallback(this, accountObj);
        ApiClient.request("POST", path, params, 0x1101, SocialLoginId.class, listener);
    }

    /**
     * Type 1 reads "errorcode" and type 2 reads "code" into jo; other types leave jo unchanged. A
     * missing field stops the copying at that field, so earlier properties stay.
     */
    final void returnLoginCallBack(JsonObject jo, Object response, int type) {

        switch (type) {
            case 1:
                try {
                    Log.d(LOG_TAG, "/card/get_certification before " + response.toString());
                    JSONObject s = new JSONObject(response.toString());
                    jo.addProperty("code", s.getString("errorcode"));
                    jo.addProperty("msg", s.getString("msg"));
                    jo.addProperty("is_adult", s.getString("is_adult"));
                } catch (JSONException e) {
                    Log.d(LOG_TAG, "/card/get_certification JSONException " + response.toString());
                }
                break;
            case 2:
                try {
                    JSONObject s = new JSONObject(response.toString());
                    jo.addProperty("code", s.getString("code"));
                    jo.addProperty("msg", s.getString("msg"));
                    jo.addProperty("is_adult", s.getString("is_adult"));
                } catch (JSONException e) {
                    Log.d(LOG_TAG, "/card/check_card Exception " + response.toString());
                }
                break;

        }
        Log.d(LOG_TAG, "身份认证返回的数据" + jo.toString());
        PluginResult result = new PluginResult(PluginResult.Status.OK, jo);
        if (resultHandler != null) {
            // The welcome toast is skipped only when LoginStatus is 8 and signLoginType is 2
            // together. Without a handler nothing is shown or sent.
            if (LoginStatus != 8 || signLoginType != 2) {
                WelcomeToast welcomeToast = new WelcomeToast((Activity) mActivity);
                welcomeToast.show();
            }
            resultHandler.onHandlePluginResult(result);
        }

    }

    CertificationBridge jsBridge = null;
    /**
     * Response kept for CertificationBridge.eventTypeSuccess, which passes it back as a type 2
     * answer.
     */
    Object loginResultData;
    WebView webView;
    private Dialog verifyDialog;

    final void guestAuthProcess(final PluginResult result, final JsonObject jo) {
        // Uses mActivity for both the dialog and its style lookup, so a login call must have set
        // it.
        final Dialog mainDialog = new Dialog(mActivity, ResourceHelper.getResourceId(mActivity.getPackageName(), "style", "DGC_Dialog"));

        mainDialog.setCanceledOnTouchOutside(false);
        mainDialog.setCancelable(true);
        TryPlayDialogHelper dialogHelper = new TryPlayDialogHelper();
        DialogRelogin dialogReLogin = new DialogRelogin(this, mainDialog, jo);
        DialogReloginAlt callback = new DialogReloginAlt(this, mainDialog, jo);
        // Both re-login callbacks share the dialog and jo; the try-play panel also receives the
        // cached social modules and the current resultHandler.
        dialogHelper.setupPanel(getActivity(), socialLoginModules, resourceManager, resultHandler, result, mainDialog, dialogReLogin);
        dialogHelper.setCallback(callback);
        mainDialog.show();

        // Started after show, so the thread runs alongside the visible dialog.
        new DelayedCallbackThread(this, dialogHelper).start();
    }

    final void dlogLoginTrack(String userId, String openId, String gameId) {
        // Only when the dlog classes are present: the open id and ids are cached, "PlayerLogin" is
        // invoked with three strings, and the stored game id is replaced.
        if (dlogIsEnable()) {
            this.openId = openId;
            SkynetCache.get().put("openid", this.openId);
            SkynetCache.get().put("userid", userId);
            SkynetCache.get().put("gameid", gameId);
            PluginManager.getDefault(null).findPlugin("dlog").invoke(PLAYER_LOGIN,
                    new Class<?>[]{String.class, String.class, String.class}, new Object[]{userId, openId, gameId});
            StorageUtil.remove("key_online_game_dlog_gid");
            StorageUtil.put("key_online_game_dlog_gid", gameId);
        }
    }

    private static final String PLAYER_LOGIN = "PlayerLogin";

    /**
     * Same check as the login track; it reports "PlayerLogout" for the account being replaced.
     */
    private void dlogLogoutTrack(String userId, String openId, String gameId) {
        if (dlogIsEnable()) {
            PluginManager.getDefault(null).findPlugin("dlog").invoke(PLAYER_LOGOUT,
                    new Class<?>[]{String.class, String.class, String.class}, new Object[]{userId, openId, gameId});
        }
    }

    private static final String PLAYER_LOGOUT = "PlayerLogout";

    final void dlogRegisterTrack(String userId, String openId, String gameId) {
        if (dlogIsEnable()) {
            PluginManager.getDefault(null).findPlugin("dlog").invoke(PLAYER_REGISTER,
                    new Class<?>[]{String.class, String.class, String.class}, new Object[]{userId, openId, gameId});
        }
    }

    private static final String PLAYER_REGISTER = "PlayerRegister";

    /**
     * Sends a custom event id with one parameter pair; for example, eventTypeClose sends
     * LDSDK_N001102 with two empty strings.
     */
    final void dlogAuthTrack(String eventID, String param, String value) {

        if (dlogIsEnable()) {
            PluginManager.getDefault(null).findPlugin("dlog").invoke(CUSTOM_EVENT,
                    new Class<?>[]{String.class, String.class, String.class}, new Object[]{eventID, param, value});
        }

    }

    private static final String CUSTOM_EVENT = "CustomEvent";

    /**
     * Loads the class without initialising it; the check repeats on every call and logs an error
     * each time the class is absent.
     */
    private static boolean dlogIsEnable() {
        boolean isEnable = false;
        try {
            Class.forName("com.dsstate.v2.DsStateV2API", false, UserPlugin.class.getClassLoader());
            isEnable = true;
        } catch (Throwable e) {
            Log.e("SkynetDlog", "dlog jar is no found!");
        }
        return isEnable;
    }

    private void getPrivacy(final Player player) {
        // The request has no parameters; the answer is parsed into PrivacyInfo and handled by
        // PrivacyInfoCallback with the player.
        String path = "accounts/getPrivacy";// 获取账户隐私信息
        ResponseCallback listener = new PrivacyInfoCallback(this, player);
        // 通过封装好的ApiClient工具类向服务器请求隐私信息
        ApiClient.request("POST", path, null, 0x1101, PrivacyInfo.class, listener);

    }

    private void getPlayerGrade() {
        // 建立请求路径 game/v2/get_player_grade
        String path = "game/v2/get_player_grade";

        // GradeInfoCallback receives the answer parsed as PlayerGrade.
        ResponseCallback listener = new GradeInfoCallback(this);
        // 通过封装好的ApiClient工具类向服务器请求玩家等级
        ApiClient.request("GET", path, null, 0x0101, PlayerGrade.class, listener);
    }

    /**
     * Inner class holding the grade id and name parsed from the grade request.
     */
    class PlayerGrade {
        public int gradeId;
        public String gradeName;

    }

    /**
     * Reports the app version name to the analysis plugin; any failure, such as a missing plugin
     * or a failed package lookup, is swallowed.
     */
    private void analysisStartApp() {
        try {
            AdAnalysisPluginInterface analysis = (AdAnalysisPluginInterface) PluginManager.getDefault(null).findPlugin("analysis");
            Context context = SkynetCache.get().getApplicationContext();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            analysis.analysisStartApp(context, versionName);
        } catch (Exception e) {
        }
    }

    private void showAutoLoginView(Activity activity, boolean isShowLoginView) {
        Log.d(LOG_TAG, "showAutoLoginView!!!");
        // Posted so the dialog is built on the main thread.
        this.post(new ShowDisposeDialogTask(this, activity, isShowLoginView));
    }

    /**
     * 请求玩家充值分组
     */
    private void delayedShowWindown() {

        String path = "get_player_payment_group";
        // No response class is given, so PaymentGroupCallback gets the unparsed answer.
        ResponseCallback listener = new PaymentGroupCallback(this);
        ApiClient.request("GET", path, null, 0x0101, null, listener);
    }

    /**
     * Keeps the params in registerLoginParams and sets sign type 1 and LoginStatus 3 before the
     * executor task runs.
     */
    public void register(LoginParams loginParams) {
        Log.d(LOG_TAG, "register!!!");
        registerLoginParams = loginParams;
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 1;
        signLoginName = loginParams.loginName;
        LoginStatus = 3;
        registerUser(loginParams.loginName, loginParams.password, loginParams.verifyCode, loginParams.registerType, true,
                new RegisterCallback(this, loginParams));
    }

    public LoginParams registerLoginParams;

    /**
     * Keeps the params in verifyCodeLoginParams for a later verify-code retry, then starts machine
     * kind 0 with name, password and the current verify code.
     */
    public void ledouLoginAction(final LoginParams loginParams) {
        Log.d(LOG_TAG, "ledouLoginAction!!!");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 1;
        signLoginName = loginParams.loginName;
        LoginStatus = 2;
        verifyCodeLoginParams = loginParams;
        OAuthMachine machine = OAuthMachineFactory.createMachine(getApplicationContext(), 0);
        machine.putParam("login_name", loginParams.loginName);
        machine.putParam("login_password", loginParams.password);
        Log.d(LOG_TAG, "ledouLoginAction verifycode:" + verifycode);
        machine.putParam("verifycode", verifycode);

        machine.setCallback(new LedouLoginCallback(this, loginParams));
        machine.start();
    }

    public void quicklyLogin(final LoginParams loginParams) {
        Log.d(LOG_TAG, "quicklyLogin!!!");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 1;
        signLoginName = loginParams.loginName;
        LoginStatus = 3;
        // Registers with type "1" and no verify code.
        registerUser(loginParams.loginName, loginParams.password, null, "1", true, new QuickRegisterCallback(this, loginParams));
    }

    /**
     * The token is saved before the account fetch so the fetch can use it. Null accounts only log,
     * and the listener is not called.
     */
    public void ledouLoginActionByToken(LedouAccounts ledouAccounts, VerifyCodeListener listener) {
        Log.i(LOG_TAG, "ledouLoginActionByToken!!!");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 2;
        LoginStatus = 4;
        if (ledouAccounts != null) {
            String token = ledouAccounts.token;
            String secret = ledouAccounts.secret;
            saveToken(token, secret);
            Log.d(LOG_TAG, "token and secret saved");
            SkynetCache.get().put("openid", ledouAccounts.openid);
            notifyLoginProcessStatus(true);
            getAccountInfo(new AccountCallbackAdapter(this, listener), true, false);
        } else {
            Log.d(LOG_TAG, "账号为空！");
        }

    }

    /**
     * The accounts and listener go into the verifyCode fields before machine kind 15 starts with
     * app key, token and open id.
     */
    public void ledouLoginActionByOAuth(LedouAccounts ledouAccounts, VerifyCodeListener listener) {
        Log.i(LOG_TAG, "ledouLoginActionByOAuth!!!");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 2;
        LoginStatus = 5;
        //发送openid和token到服务器
        this.verifyCodeLedouAccounts = ledouAccounts;
        this.verifyCodeAsyncActionListener = listener;
        OAuthMachine machine = OAuthMachineFactory.createMachine(getApplicationContext(), 15);
        machine.putParam("app_key", ledouAccounts.appkey);
        machine.putParam("access_token", ledouAccounts.token);
        machine.putParam("open_id", ledouAccounts.openid);
        SkynetCache.get().put("openid", ledouAccounts.openid);
        Log.d(LOG_TAG, "ledouLoginAction verifycode:" + verifycode);
        machine.putParam("verifycode", verifycode);

        machine.setCallback(new OAuthLoginCallback(this, listener));
        machine.start();
    }

    public LedouAccounts verifyCodeLedouAccounts;
    public LoginParams verifyCodeLoginParams;
    public VerifyCodeListener verifyCodeAsyncActionListener;

    public void onModulePluginSuccessAction(String access_token, String secret, int moduleId) {
        // moduleId becomes mLoginType, which onAccountRetrieveSucceeded compares with the login
        // type constants.
        mLoginType = moduleId;
        signLoginType = 2;
        LoginStatus = 6;
        saveToken(access_token, secret);
        getAccountInfo(new AccountLoadingCallback(this), true, false);
    }

    public void setTrackEvent(Account account, boolean isReg) {
        // isReg 为 true 时上报注册事件，否则上报会话开始
        try {
            if (!isReg) {
                DsStateAPI.onSessionStartEvent(account.player.id);
            } else {
                DsStateAPI.onRegisterEvent(account.player.id);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 注册方法
     *
     * @param username
     * @param pwd
     * @param verifyCode
     * @param registerType
     * @param iscreatedAddress
     * @param callback
     */
    public void registerUser(String username, String pwd, String verifyCode, String registerType, boolean iscreatedAddress, ResponseCallback callback) {

        Log.d(LOG_TAG, "registerUser!!!");

        // The work runs on the executor; RegisterTask reports to callback.
        ApiClient.getExecutor().execute(new RegisterTask(this, registerType, username, verifyCode, pwd, callback));
    }

    public void getGuestAccountInfo(LoginCallback listener, boolean isLogin, boolean refreshToken) {
        // Same call shape as getAccountInfo, but it runs AccountInfoTask.
        ApiClient.getExecutor().execute(new AccountInfoTask(this, isLogin, refreshToken, listener));
    }

    /**
     * 显示论坛页面
     *
     * @param parent
     */
    @Override
    public void showForumPage(Activity parent) {
        post(new ShowForumDialogTask(this, parent));
    }

    @Override
    public void showGuildView(final Activity activity) {

        // When not signed in, only an error is logged.
        if (!isAuthorized()) {
            Log.e(LOG_TAG, "please login first");
        } else {
            post(new ShowDialogTask(this, activity));
        }
    }

    /**
     * Also receives avatar Uris from message 8199.
     */
    ForumDialog forumDialog;

    /**
     * These page methods each post their own dialog task to the main thread.
     */
    public void showModifyPwdPage(final Activity parent) {
        post(new ShowSecondaryDialogTask(this, parent));
    }

    public void showBindPhonePage(final Activity parent) {
        post(new ShowTertiaryDialogTask(this, parent));
    }

    public void showKeepSafePage(final Activity parent) {
        post(new ShowQuaternaryDialogTask(this, parent));
    }

    /**
     * The ids are cached first, and a LoginCallbackTask is posted for each OnLoginListener plugin.
     * The push binding then sends activity, game id, versionCode as text, channel, UDID and uid.
     */
    final void invokeOnLoginListener() {
        ArrayList<PluginInterface> onLoginListeners = PluginManager.getDefault(null).findAllPlugins(OnLoginListener.class);
        // 保存本地缓存
        SkynetCache.get().put("Userid", getExtendValue("LAST_LOGIN_USER_ID"));
        SkynetCache.get().put("Gameid", getExtendValue("GID"));
        SkynetCache.get().put("userid", getExtendValue("LAST_LOGIN_USER_ID"));
        SkynetCache.get().put("gameid", getExtendValue("GID"));
        for (PluginInterface pluginInterface : onLoginListeners) {
            if (pluginInterface instanceof OnLoginListener) {
                post(new LoginCallbackTask(this, pluginInterface));
            }
        }

        Activity activity = SkynetCache.get().getCurrentActivity();
        String gameId = (String) SkynetCache.get().get("Gameid");
        String appVersion = null;
        PackageInfo pi;
        try {
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVersion = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channelId = SkynetCache.get().getChannelId();
        String newUDID = SkynetCache.get().getNewUDID();
        String uid = (String) SkynetCache.get().get("Userid");
        try {
            invokePluginMethod("push", "bindUidAndUdid", new Class<?>[]{Activity.class, String.class, String.class, String.class, String.class,
                    String.class}, new Object[]{activity, gameId, appVersion, channelId, newUDID, uid});
        } catch (Exception e) {
            Log.d(LOG_TAG, "push->bindUidAndUdid fail Exception");
        }

    }

    /**
     * Finds the plugin by name and invokes the method by name with the given types and arguments.
     */
    private static Object invokePluginMethod(String pluginName, String methodName, Class<?>[] parameterTypes, Object[] args) {
        PluginInterface pulginInterface = PluginManager.getDefault(null).findPlugin(pluginName);
        Object value = pulginInterface.invoke(methodName, parameterTypes, args);
        return value;
    }


    /**
     * An empty username falls back to the last user name. A name that matches neither the last
     * name, the current nickname nor, once masked, the current phone is removed from the saved
     * accounts and replaced by the last name. The masked name is then saved with the last uid, and
     * the unmasked name is returned.
     */
    public String uniteUserName(String username) {
        String currentNickName = (String) getExtendValue("NICK_NAME");
        String currentPhoneNumber = (String) getExtendValue("PLAYER_PHONE_NUMBER");
        String lastUname = TextUtils.isEmpty(username) ? userHelper.getLastUname() : username;
        if (!lastUname.equals(userHelper.getLastUname())
                && !lastUname.equals(currentNickName) && !hideMobile(lastUname).equals(currentPhoneNumber)) {
            MultiAccountManager.getInstance().removePrivateAccount(getApplicationContext(), lastUname, null);
            lastUname = userHelper.getLastUname();
        }
        userHelper.saveLastUser(hideMobile(lastUname), getInstance().getUserHelper().getLastUid());
        return lastUname;
    }

    public String hideMobile(String username) {
        // Matches 9 digits, or 11 digits starting with 13, 15 or 18. For example, "13812345678"
        // turns characters 3 to 6 into "****", giving "138****5678". replace changes every
        // occurrence of those four characters.
        String regex = "^((13)|(15)|(18))?\\d{9}$";
        if (username != null && username.matches(regex)) {
            int beginIndex = 3;
            String hideLabel = "****";
            username = username.replace(username.substring(beginIndex, beginIndex + hideLabel.length()), hideLabel);
        }
        return username;
    }

    @Override
    public void setPreventInfatuateListener(PluginResultHandler listener) {
        // Uses the current activity held by SkynetCache, not the one from a login call.
        PreventInfatuateManager.getInstance(SkynetCache.get().getCurrentActivity()).setResultHandler(listener);
    }

    @Override
    public void commitGameTime() {
        PreventInfatuateManager.getInstance(SkynetCache.get().getCurrentActivity()).recordGameTime();
    }

    /**
     * 游戏界面销毁时（Skynet.onDestroy）上报当前帐号的在线（游戏）时长。
     */
    public void swtichAccountOnlineReport() {
        commitGameTime();
    }

    /**
     * Reused by later showLoginView calls and handed to the try-play panel in guestAuthProcess.
     */
    List<UserModuleInfo> socialLoginModules;
    private List<UserModuleInfo> lastSocialModules;
    public static final String KEY_LAST_THIRED_LOGIN_LIST = "third_login_list";
    /**
     * While true, the module list is requested from the server; when false, the main panel is
     * shown from the cached list.
     */
    boolean socialLoginFirstRequest = true;

    private void getSocialLoginList() {
        if (socialLoginModules == null) {
            socialLoginModules = new ArrayList<UserModuleInfo>();
        }

        if (!socialLoginFirstRequest) {  // 非首次请求
            post(new ShowMainPanelTask(this));
        } else {
            Log.d(LOG_TAG, "再次请求了。。。。。");
            List<UserModuleInfo> modules = UserModuleLoader.getInstance(getApplicationContext()).getEnabledModules();
            Log.d(LOG_TAG, "social login bean size=" + modules.size());
            Log.d(LOG_TAG, "getSocialLoginList mAutoLoginDialog:" + autoLoginDialog);
            // In the auto-login case, the last list is taken from SkynetCache; if it is empty,
            // modules with ids 2 and 3 (2 <= id < 4) are kept instead.
            if (autoLoginDialog != null && autoLoginDialog.autoLogin) {
                lastSocialModules = (List<UserModuleInfo>) SkynetCache.get().get(KEY_LAST_THIRED_LOGIN_LIST);
                Log.d(LOG_TAG, "getSocialLoginList mAutoLoginDialog.isShowLoginView last_modules:" + lastSocialModules);
                if (lastSocialModules == null || lastSocialModules.size() == 0) {
                    lastSocialModules = new ArrayList<UserModuleInfo>();
                    for (UserModuleInfo bean : modules) {
                        if (2 <= bean.moduleId && 4 > bean.moduleId) {
                            lastSocialModules.add(bean);
                            Log.d(LOG_TAG, "social login final bean=" + bean.moduleId);
                        }
                    }
                }

            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("consumer_key", SkynetCache.get().getConsumerKey());
            map.put("game_version", SkynetCache.get().getConfig("game_version"));
            map.put("channel_id", SkynetCache.get().getChannelId());
            // GET with consumer key, game version and channel; SocialLoginCallback2 also receives
            // the locally enabled modules.
            ApiClient.request("GET", "service/social_login", map, 0x0101, ArrayList.class, new SocialLoginCallback2(this, modules));
        }
    }

    public void showVerifycdoePanel(List<UserModuleInfo> mSocialLoginModules, HashMap<String, Object> map) {
        closeLoadingBar();
        VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog();
        Activity activity = getActivity();
        // 参数不完整时返回登录失败
        if (activity == null || mainDialog == null || mSocialLoginModules == null || mSocialLoginModules.size() <= 0 || resourceManager == null || map == null || map.size() <= 0) {
            PluginResult result = null;
            String loginFail = "";
            if (resourceManager != null) {
                loginFail = resourceManager.getString("chat_login_fail");
            }
            if (resultHandler != null) {
                result = new PluginResult(PluginResult.Status.ERROR, loginFail);
                resultHandler.onHandlePluginResult(result);
            }
        } else {
            verifyCodeDialog.show(activity, mSocialLoginModules, map, resourceManager, mainDialog);
        }

    }

    /**
     * Changes the signed-in account's password as the settings' password dialog does
     * (account/update_security, type 2); a refusal shows the server's message and reaches the
     * handler as ERROR with it.
     */
    @Override
    public void modifyPwd(String oldPwd, String newPwd, final PluginResultHandler cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        params.put("type", "2");
        // 4353 is 0x1101, the request type used by the other POSTs here. cb must be non-null.
        ApiClient.request("POST", "account/update_security", params, 4353, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (privacyInfo != null) {
                    // Marks a password in privacyInfo, which getSystemPwd and caculateSafeLevel
                    // read.
                    privacyInfo.has_password = true;
                }
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            }

            @Override
            public void onFail(ServerError error) {
                makeToast(error.toString());
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }

    /**
     * Renames the signed-in account as the settings' name dialog does (accounts/updateUserName): the
     * answer holds "success", or the free name the server suggests for a taken one (then ERROR).
     */
    @Override
    public void requestModifyName(final String username, final PluginResultHandler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_name", username);
        ApiClient.request("POST", "accounts/updateUserName", params, 4353, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Success is detected by "success" appearing in the answer's text. The nickname is
                // then updated in memory and as the remembered last user.
                if (String.valueOf(obj).contains("success")) {
                    account.player.nickname = username;
                    userHelper.saveLastUser(username, account.player.id);
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, username));
                } else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(obj)));
                }
            }

            @Override
            public void onFail(ServerError error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }

    @Override
    public void ledouAccountLogout(PluginResultHandler handler) {
        // LogoutTask runs on the executor and reports to handler.
        ApiClient.getExecutor().execute(new LogoutTask(this, handler));
    }

    @Override
    public void queryMinor(PluginResultHandler queryMinorHandler) {
        ApiClient.getExecutor().execute(new QueryMinorTask(this, queryMinorHandler));
    }

    public Dialog getDialog() {
        return mainDialog;
    }

    /**
     * Runs CardCheckTask; the task takes card_type before card, which is the reverse of this
     * method's order.
     */
    private void checkCard(String uid, String gid, String name, String card, String card_type, String birthday, JsonObject jo,
                           PluginResultHandler handler) {
        ApiClient.getExecutor().execute(new CardCheckTask(this, uid, gid, name, card_type, card, birthday));
    }

    void getCertification(String uid, String gid, String nickName, JsonObject jo, boolean isChare, PluginResultHandler handler) {
        ApiClient.getExecutor().execute(new CertificationTask(this, uid, gid, nickName, jo, isChare, handler));
    }

    public final class CertificationBridge {
        final UserPlugin plugin = UserPlugin.this;
        JsonObject jo;
        String uid;
        String gid;
        PluginResultHandler handler;

        public CertificationBridge(String uid, String gid, JsonObject jo, PluginResultHandler handler) {
            this.uid = uid;
            this.gid = gid;
            this.jo = jo;
            this.handler = handler;
        }

        @JavascriptInterface
        public final void getCertification(String name, String card, String card_type, String birthday) {
            ApiClient.getExecutor().execute(new CardCheckTask(UserPlugin.this, uid, gid, name, card_type, card, birthday));
        }

        @JavascriptInterface
        public final void getCertification(String name, String card) {
            // The short form sends card type "1" and no birthday.
            ApiClient.getExecutor().execute(new CardCheckTask(UserPlugin.this, uid, gid, name, "1", card, null));
        }

        @JavascriptInterface
        public final void onSumResult(String result) {
            // Posted to the main handler because the JavaScript call arrives off the main thread.
            mainHandler.post(new CommitInfoTask(this, result));
        }


        @JavascriptInterface
        public final void eventTypeClose() {
            Log.e(LOG_TAG, "eventTypeClose");
            dlogAuthTrack("LDSDK_N001102", "", "");
            verifyDialog.cancel();
        }

        @JavascriptInterface
        public final void eventTypeSuccess() {
            Log.e(LOG_TAG, "eventTypeSuccess");
            verifyDialog.dismiss();
            dlogAuthTrack("LDSDK_N001101", "", "");
            // Passes the stored loginResultData to returnLoginCallBack as a type 2 answer.
            returnLoginCallBack(jo, loginResultData, 2);
        }
    }

    @Override
    public boolean isGuest() {
        // currentPlayer must be set by a successful login; "no password" counts as a guest.
        Log.d(LOG_TAG, "isGuest : " + !currentPlayer.has_password);
        return !currentPlayer.has_password;
    }

    @Override
    public boolean isGuestPay() {
        Log.d(LOG_TAG, "isGuestPay : " + this.guestPayIntercepted);
        boolean b = isInterceptGuestPay();
        Log.d(LOG_TAG, "isGuestPay b : " + this.guestPayIntercepted);
        return b;
    }

    @Override
    public void isGuestPay(ResponseCallback cb) {
        try {
            String path = SkynetConfig.SKYNET_FEED_URL + "account/guest_pay_control";
            ApiClient.request("GET", path, null, 0x0101, null, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ShowGuestSaveIMGView(PluginResultHandler guestPassHandler) {
            //当前游客屏蔽充值，弹出补齐游客密码界面
            ShowGuestNoPassSaveIMGView(guestPassHandler);
    }

    private boolean isInterceptGuestPay() {
        try {
            String path = SkynetConfig.SKYNET_FEED_URL + "account/guest_pay_control";
            Log.d(LOG_TAG, "guest_pay_control url:" + path);
            ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
            builder.setMethod("GET");
            builder.setRequestType(0x0101);
            builder.setTimeout(15000L);
            builder.setUrl(path);

            HttpCall call = builder.build().execute(ApiClient.getHttpClient());
            ResponseWrapper resp = new ResponseWrapper(call);

            Object respon = resp.parseObject((Class) null);
            Log.d(LOG_TAG, "guest_pay_control respon:" + respon.toString());


            JSONObject s = new JSONObject(respon.toString());
            int code = s.getInt("code");
            // A code of 0 marks guest pay as intercepted; a network or parse failure sets the flag
            // false.
            if (code == 0) {
                guestPayIntercepted = true;
            }
        } catch (JSONException e) {
            guestPayIntercepted = false;
            e.printStackTrace();
        } catch (Exception e1) {
            guestPayIntercepted = false;
            e1.printStackTrace();
        }
        return guestPayIntercepted;
    }

    private void ShowGuestNoPassSaveIMGView(PluginResultHandler guestPayHandler) {
        // Needs mActivity, account and currentPlayer, all set by a login.
        final Dialog dialog = new Dialog(mActivity, ResourceHelper.getResourceId(mActivity.getPackageName(), "style", "DGC_Dialog"));
        GuestPasswordDialogBuilder builder = new GuestPasswordDialogBuilder();
        builder.build(getActivity(), guestPayHandler, dialog, account.player.nickname, account.game.name, currentPlayer, new AuthDialogCallback(this, guestPayHandler));
        dialog.show();
        Log.d(LOG_TAG, "show ShowGuestNoPassSaveIMGView success!!!");

    }

    @Override
    public void isAuthentication(PluginResultHandler cb) {

        // The status request runs on the executor and reports to cb.
        ApiClient.getExecutor().execute(new RequestAuthenticationStatusTask(this, cb));

    }

    @Override
    public void showAuthentication(String idName, String idCardNum, PluginResultHandler cb) {
        // The number must be 15 or 18 characters, digits except a final digit or letter, such as
        // 17 digits followed by "X". Anything else gets ERROR without a request.
        if (!idNumPattern(idCardNum)) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        Log.d(LOG_TAG, "showAuthentication  start");
        ApiClient.getExecutor().execute(new CheckCardTask2(this, idName, idCardNum, cb));
    }

    private void requestIsAuthentication(PluginResultHandler cb) {
        ApiClient.getExecutor().execute(new RequestAuthenticationStatusTask(this, cb));
    }

    private Boolean idNumPattern(String idCardNum) {
        String regexe = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Boolean match = Pattern.matches(regexe, idCardNum);
        return match;
    }

    @Override
    public void showAuthenticationView(PluginResultHandler cb) {
        // Every id must be present; a missing one gets ERROR at once instead of the view.
        if (skynetUser != null && account != null && currentPlayer != null && account.game != null) {
            String userID = skynetUser.userID;
            String id = account.game.id;
            String nickname = currentPlayer.nickname;
            if (userID != null && id != null && nickname != null) {
                mainHandler.post(new ShowLoginViewTask(this, userID, id, cb));
            } else {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        } else {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public void showAuthenticationView(Activity activity, PluginResultHandler cb) {
        showAuthenticationView(cb);
    }

    @Override
    public void login(Activity activity, String extraInfo, UserInterface.Type loginType, PluginResultHandler handler) {

    }

    @Override
    public void thirdpartyBind(Activity activity, PluginResultHandler handler) {
        // Posted so the binding dialog is built on the main thread.
        post(new ThirdBindTask(this, activity, handler));
    }

    /**
     * The bind-phone screen; when it closes the handler learns whether the account has a phone.
     */
    @Override
    public void showBindPhone(final Activity activity, final PluginResultHandler cb) {
        post(new Runnable() {
            @Override
            public void run() {
                // The result reads privacyInfo at dismiss time and is false when no privacy info
                // is loaded.
                BindPhoneDialog dialog = new BindPhoneDialog(activity, UserPlugin.this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
                                privacyInfo != null && privacyInfo.is_mobile_activate));
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void showUserCenterView(Activity activity, PluginResultHandler cb) {
        // Both arguments are ignored; the settings activity is opened instead.
        showSettingsPage();
    }

    /**
     * 注销当前帐号：服务器结束其会话(oauth/unauthenticate，以该帐号的 token 签名)后清除本地登录状态，
     * 回调 OK；失败时登录状态不变，回调 ERROR。
     */
    @Override
    public void logout(Activity activity, PluginResultHandler cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The player id comes from UserPrefs' last uid; 257 is 0x0101.
        params.put("playerId", getExtendValue("LAST_LOGIN_USER_ID"));
        ApiClient.request("POST", SkynetConfig.SKYNET_SNS_URL + "oauth/unauthenticate", params, 257, null,
                new LogoutResultCallback(this, cb));
    }

    /** 清除本地登录状态 */
    final void clearSession() {
        // account, currentPlayer and openId are kept, so getExtendValue still answers from the old
        // account.
        authorized = false;
        skynetUser = null;
        SkynetCache.get().put("IsAuthorized", false);
    }

    /**
     * 当前帐号的状态(JSON)：是否已登录；已登录时帐号 id、昵称、是否游客(未设密码)。
     */
    @Override
    public void getUserStatus(PluginResultHandler handler) {
        JsonObject status = new JsonObject();
        // Signed out this gives {"is_login":false}; a signed-in guest adds user_id, nick_name and
        // "is_guest":true. The handler is called synchronously.
        status.addProperty("is_login", authorized);
        if (authorized && currentPlayer != null) {
            status.addProperty("user_id", currentPlayer.id);
            status.addProperty("nick_name", currentPlayer.nickname);
            status.addProperty("is_guest", !currentPlayer.has_password);
        }
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, status.toString()));
    }

    /**
     * Reuses the last activity, extraInfo and handler, so it throws when no earlier call set them.
     */
    public void guestLogin() {
        guestLogin(getActivity(), extraInfo, resultHandler);
    }

    long guestLoginTime = 0l;
    long lastGuestLoginTime = 0l;

    //游客登录方法
    @Override
    public void guestLogin(Activity activity, String extraInfo, PluginResultHandler handler) {
        guestLoginTime = System.currentTimeMillis();
        this.mActivity = activity;
        Log.d(LOG_TAG, "guestLogin");
        // A null activity or handler throws RuntimeException instead of returning CANCEL.
        if (activity == null) {
            Log.e(LOG_TAG, "bindLedouAcount->Activity is null!");
            throw new RuntimeException("Activity can not be null !");
        }

        if (handler == null) {
            Log.e(LOG_TAG, "bindLedouAcount->PluginResultHandler is null!");
            throw new RuntimeException("PluginResultHandler is null !");
        }

        resultHandler = handler;

        Map<String, String> map = AccountCache.getInstance(activity.getApplicationContext()).loadAccount(guestName);

        //本地已保存游客账号时直接用其token登录
        if (map != null) {
            saveToken(map.get("token"), map.get("secret"));
            getGuestAccountInfo(new AccountCallbackImpl(this), true, false);
        } else {
            ledouGuestLogin();
        }
    }

    //游客登录方法2
    final void ledouGuestLogin() {

        // Token mode, then machine kind 16 with the current verify code; LoginAuthCallback handles
        // the result.
        Log.d(LOG_TAG, "ledouGuestLogin!!!");
        mLoginType = LEDOU_LOGIN_TYPE;
        signLoginType = 2;
        notifyLoginProcessStatus(true);
        OAuthMachine instance = OAuthMachineFactory.createMachine(getApplicationContext(), 16);
        instance.putParam("verifycode", verifycode);
        instance.setCallback(new LoginAuthCallback(this));
        instance.start();
    }

    /**
     * Bean with a sort order and a type; its constructor is private.
     */
    class SocialLoginBean extends InternalMarker {
        public int sort;
        public int type;

        private SocialLoginBean() {
        }
    }

    /**
     * Codes: 1 success, -1 failure, 2 verify code required.
     */
    public interface VerifyCodeListener {
        int RESULT_SUCCESS = 1;
        int RESULT_FAILED = -1;
        int RESULT_NEED_VERIFY_CODE = 2;

        void onVerifyCodeResult(int code, String message);
    }

    /**
     * Input for register, password login and quick login; registerType is text, such as "1" in
     * quicklyLogin.
     */
    public static final class LoginParams {
        public String loginName;
        public String password;
        public int loginType;
        public VerifyCodeListener verifyListener;
        public String verifyCode;
        public String registerType;
    }

    /**
     * Type of skynetUser; showAuthenticationView needs its userID.
     */
    public static class User extends InternalMarker {
        public String avatarUrl;
        public String userID;
        public String username;
    }

    /**
     * The login tasks and machines report the account or a ServerError through this.
     */
    public interface LoginCallback {
        void onLoginFailed(ServerError error);

        void onLoginSucceeded(Account account);
    }
}
