/*
 * Exposes the SDK to the game as static methods that forward each request to a plug-in looked up
 * by name in the default PluginManager, such as "user", "charge", "dlog", "push", "weixin" or
 * "qq". initialize has to run first: it starts the single background thread behind sApiHandler,
 * writes the consumer key, secret and channel params into SkynetCache, asks PluginManager to load
 * all plug-ins and posts the rest of set-up to that thread. Many calls then pass checkInit and
 * post a Runnable to sApiHandler, so their work runs one task at a time, in posting order, after
 * initialize's own posted block; others call a plug-in directly on the caller's thread or load a
 * class by reflection. The Activity lifecycle hooks fan out to every plug-in that implements
 * OnLifeCycleListener, and results come back through the listener and callback types declared
 * here.
 */
package com.dornero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dsstate.track.DsStateAPI;
import com.dorribex.android.DorriBex;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.plugin.leisure.interfaces.QRCodeInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

public abstract class Skynet {

    /**
     * Log tag for the LogUtil.d calls in this class; the simple class name, "Skynet".
     */
    static final String TAG = Skynet.class.getSimpleName();

    public static final String PAY_PRODUCTNAME = "talvetro_pay_productName";
    public static final String PAY_AMOUNT = "talvetro_pay_amount";
    public static final String PAY_COUNT = "talvetro_pay_count";
    public static final String PAY_PRODUCTDES = "talvetro_pay_productDes";
    public static final String PAY_SERVERID = "talvetro_pay_serverid";
    public static final String PAY_EXTRAINFO = "talvetro_pay_ExtraInfo";
    public static final String PAY_MONETARYUNIT = "talvetro_pay_monetary_unit";
    public static final String PAY_GOODSID = "talvetro_pay_goodsid";
    public static final String PAY_QUANTIFIER = "talvetro_pay_quantifier";
    public static final String PAY_MONEY = "talvetro_pay_wapMoney";
    public static final String PAY_RATE = "talvetro_pay_rate";

    public static final int PAY_TOKEN_EXPIRED = -10;

    public static final int PAY_FINISH = 0;

    public static final int POST_SNS_SINA_WEIBO = 1;
    public static final int POST_SNS_TENCENT = 3;


    public static final int SOUND_STATUS_ON = 1;
    public static final int SOUND_STATUS_OFF = 2;
    public static final int SOUND_STATUS_LAST_SET = 3;

    public static final int TYPE_SHARE_TIMELINE = 1;
    public static final int TYPE_SHARE_SESSION = 2;

    /**
     * Written by initialize with the activity it is given; static, so it outlives that activity
     * until the next initialize call replaces it.
     */
    static Activity mActivity;
    // 一般是单线程，用于处理接口调起的代码块
    public static Handler sApiHandler;
    /**
     * Stays false until the initialization work posted by initialize marks it done;
     * isWXAppInstalled, isWeixinTimelineSupported, isAuthorized and isOperaterVersion answer
     * false, and getSkynetUser null, while it is false.
     */
    static boolean sHasInitializingDone = false;
    /**
     * Set by setInitListener; static, so one listener serves the whole process and a later call
     * replaces the earlier one.
     */
    static InitListener mInitListener = null;
    /**
     * Set by setLoginListener; logout reports USER_LOGOUT to it, and a null value means that
     * report is dropped.
     */
    static LoginListener mLoginListener = null;

    // 一般是主线程，用于回调
    static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface InitListener {
        public void onSuccess();

        public void onError(String error);
    }

    public interface PostSnsCallback {
        public void onPostSnsSuccess();

        public void onPostSnsFailed(String message);
    }

    public interface RedeemListener {
        public void onRedeemSucceed(String message);

        public void onRedeemFail(String error);
    }

    public interface TimeListener {
        void finish();
    }

    /**
     * Result sink for share, questionnaire and account screens; in the handlers built in this
     * class only onSucceeded and onFailed are called, onFailed often with an empty string.
     */
    public static abstract class CallBack {
        public abstract void onSucceeded();

        public abstract void onFailed(String error);

        public abstract void onCancle(String error);
    }

    /**
     * Message for a WeChat share: msgType picks TYPE_TEXT, TYPE_IMAGE or TYPE_URL and msgShareType
     * picks SHARE_TYPE_TIMELINE (1) or SHARE_TYPE_FRIENDS (2); both start at -1, a value none of
     * those constants has, meaning not set.
     */
    public static class WeixinMessage {
        // 微信好友 和 朋友圈
        public static final int SHARE_TYPE_FRIENDS = 2;
        public static final int SHARE_TYPE_TIMELINE = 1;

        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_URL = 3;

        public String msgTitle;
        public String msgDescription;
        public String thumbImageUrl;
        public String webUrl;
        public String thumbImage;
        public byte[] image;
        public String fieldText; // 用户分享文本内容
        public boolean isAuthorize = false;
        public boolean isUserDefaultModule = false;
        public int msgType = -1;
        public int msgShareType = -1;
        public Map<String, Object> extras; //share extend params
    }

    /**
     * Message for a Sina Weibo share; its TYPE_* values start at 0, while WeixinMessage's start at
     * 1, so the two sets cannot be swapped.
     */
    public static class SinaMessage {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_URL = 2;
        // 文本内容
        public String text;
        // 图片
        public Bitmap image;
        // 网页地址
        public String webpageUrl;
        // 分享网页标题
        public String webpareTitle;
        // 分享网页标题描述
        public String webpareDes;

        public boolean isUserDefaultModule = false;
        public int msgShareType = -1;
    }

    /**
     * Message for shareMessage; messageType should hold one of the MESSAGE_TYPE_* values 1 to 3.
     */
    public static class ShareMessage {
        public static final int MESSAGE_TYPE_TXT = 1;
        public static final int MESSAGE_TYPE_IMAGE = 2;
        public static final int MESSAGE_TYPE_URL = 3;

        public int messageType;
        public String title;
        public String text;
        public String url;
        public byte[] image;
    }

    /**
     * Message for sendQQShareMessage; msgType starts at -1, not one of the SHARE_TO_QQ_TYPE_*
     * values, and shareTo starts at SHARE_TO_QQ_FLAG_DEFAULT (0).
     */
    public static class QQShareMessage {
        // 表示没有设置分享类型
        public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
        // 分享手机本地图地QQ好友
        public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
        // app自定义跳转
        public static final int SHARE_TO_QQ_TYPE_TEMPLET = 6;

        public static final int SHARE_TO_QQ_FLAG_DEFAULT = 0;
        //分享到 QQ空间
        public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 1;

        // 分享类型(图文、纯文或者图片分享) ,微信包括发送到朋友圈 和朋友
        public int msgType = -1;
        // 跳转链接
        public String msgTargetUrl;
        // 标题 、 摘要
        public String msgTitle;
        // 跳转类型为ＡＰＰ时，标明应用名
        public String msgAppName;
        public String msgSummary;
        // 分享类型为  SHARE_TO_QQ_TYPE_IMAGE 有本地有效
        public String msgImgLocalPath; // 代表本地存储图地址
        // 分享类型为  SHARE_TO_QQ_TYPE_IMAGE 有效
        public byte[] msgImage;
        // 分享类型为  SHARE_TO_QQ_TYPE_IMAGE 有效
        public String msgImgUrl;
        // 设置分享模板
        public String templetIdentifier;
        public String gamePlayerId;
        public int shareTo = SHARE_TO_QQ_FLAG_DEFAULT;
    }

    /**
     * One order in the list handed to OrderCallback.onOrderStatusGot.
     */
    public static class OrderInfo {
        public String orderId;
        public OrderStatus status;

        public static enum OrderStatus {
            OK(0),
            FAILED(1),
            WAITING(3);

            OrderStatus(int status) {

            }
        }
    }

    /**
     * Callback for the showChargePage and six-argument purchaseProduct overloads; those methods
     * post their work and return at once, so these calls arrive later.
     */
    public interface ChargeCallback {
        public void onChargePageFinished();

        public void onOrderCreated(String orderId, String productId, String extra);
    }

    /**
     * Adds an onChargePageFinished overload that also carries an amount and a bonus text.
     */
    public interface ChargeCallbackV2 extends ChargeCallback {
        public void onChargePageFinished(int modeAmount, String bonusInstruction);
    }

    public interface OrderCallback {
        public void onOrderStatusGot(ArrayList<OrderInfo> orders);

        public void onOrderStatusGotFailed(String reason);
    }

    /**
     * Receives login outcomes; onCallBack takes one of the USER_* codes, as logout does with
     * USER_LOGOUT.
     */
    public interface LoginListener {
        // 此回调在支付展示页必须实现，其他回调可选
        void onUserLoggedIn(Bundle extras);

        int USER_CANCEL = 0x01; // 用户取消登录
        int USER_SWITCH_ACCOUNT = 0x02; // 用户切换帐号登录
        int USER_LOGOUT = 0x03; // 用户注销
        int USER_LOGOUT_CANCEL = 0x04; // 用户手动取消注销
        int USER_ERROR = 0x05; // 发生错误
        int USER_LOGIN = 0x06; // 用户登录

        // 以下参数不支持一机一号的平台则不传，如果传了则表示平台支持一机一号，可依此参数判断平台是否支持
        // 帐号中是否有绑定的手机
        String EXTRAS_HAS_MOBILE = "has_mobile";
        // 帐号中是否有绑定的身份证
        String EXTRAS_HAS_CARD = "has_card";
        // 帐号中是否有绑定的第三方平台，若有则此值不能为空
        String EXTRAS_THIRD_PLATFORM = "has_third_platform";

        // 成功登录时后台返回的登录类型
        String EXTRAS_LOGIN_CODE = "login_code";
        // 乐逗帐号登录的session id
        String EXTRAS_SESSION_ID = "session_id";
        // 第三方(QQ)游戏的openid，只有第三方登录的时候才有值
        String EXTRAS_OPEN_ID = "open_id";
        // 第三方(QQ)游戏号，只有第三方登录的时候才有值
        String EXTRAS_GAME_ID = "game_id";

        // 登录时用户修改密码或者用户注册的时候都会回调到的  String
        String EXTRAS_EXTRA_INFO = "extra_info";

        // deviceLogin操作返回结果
        void onCallBack(int errorCode);
    }

    /**
     * Checked exception thrown by setGamePauseHandler on every call.
     */
    public static class NoSuchFunctionException extends Exception {
        private static final long serialVersionUID = 1L;

        public NoSuchFunctionException() {
            super();
        }

        public NoSuchFunctionException(String msg) {
            super(msg);
        }
    }

    /**
     * Two-outcome callback for charge and config calls; charge plug-in results reach it through
     * wrappers such as SkynetMessageResultHandler.
     */
    public static abstract class SkynetCallBack {
        public abstract void onSucceeded(String message);

        public abstract void onFailed(String message);
    }

    public interface ExitCallback {
        void onExitConfirmed();

        void onExitCanceled();
    }

    public interface OnGameExitCallBack {
        public void onNoConfirmDialogExit();

        public void onGameExit();
    }

    public interface OnCallBack {
        void onComplete();
    }

    public interface PurchaseCallback {
        void onPurchaseSucceeded(String productIdentifier);

        void onPurchaseFailed(String productIdentifier, String reason);
    }

    /**
     * Tests only sApiHandler, which initialize sets before anything else, so this passes once
     * initialize has started even if it later threw or its posted work has not run yet;
     * sHasInitializingDone is the separate done flag.
     */
    public static void checkInit() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke Skynet.initialize() first");
        }
    }

    /**
     * Looks the plug-in up by name and calls the named method with the given types and values; a
     * plug-in that is not loaded makes findPlugin give null and this call throw
     * NullPointerException, which is why callers of optional plug-ins wrap it in try/catch.
     */
    static Object invokePluginMethod(String pluginName, String method, Class<?>[] parameterTypes, Object[] parameterValues) {
        PluginInterface plugin = PluginManager.getDefault(null).findPlugin(pluginName);
        return plugin.invoke(method, parameterTypes, parameterValues);
    }

    public static boolean isNeedChangeAccountButton() {
        return true;
    }

    public static boolean isNeedEnterGameCenterButton() {
        return true;
    }

    /**
     * Replaces any earlier listener.
     */
    public static void setInitListener(InitListener listener) {
        mInitListener = listener;
    }

    /**
     * The first half runs on the caller's thread: thread creation, config check, key merge, cache
     * commit, plug-in loading and dlog set-up, so dlog is ready before anything is posted.
     * skynetSettings may be null only when both ledou_key and ledou_secret are set in the config;
     * otherwise settings stays null and reading settings.key throws NullPointerException.
     */
    public static void initialize(final Activity activity, SkynetSettings skynetSettings) {
        // Only the first call creates the thread; a repeated initialize reuses the same handler,
        // so there is still one API thread.
        if (sApiHandler == null) {
            // A single background thread, so posted tasks run strictly in posting order and never
            // overlap one another.
            final HandlerThread thread = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            sApiHandler = new Handler(thread.getLooper());
        }

        mActivity = activity;

        // The timings go to System.err: start prints the absolute clock in milliseconds, each
        // later line the milliseconds since the previous step, e.g. "time checkconfig:12" for a 12
        // ms config check.
        final long start = System.currentTimeMillis();
        System.err.println("time start:" + start);
        //配置文件
        SkynetConfig.checkConfig(activity);
        final long checkconfig = System.currentTimeMillis();
        System.err.println("time checkconfig:" + (checkconfig - start));

        //缓存
        SkynetCache skynetCache = SkynetCache.get(activity);
        // Config values win over the caller's settings: with both keys non-empty, a null
        // skynetSettings is replaced by a new SkynetSettings built from them and a non-null one
        // has its key and secret overwritten in place, keeping its other fields; if either is
        // empty, e.g. key "k" with secret "", the caller's object is used unchanged.
        String ledou_key = SkynetCache.get().getConfig("ledou_key");
        String ledou_secret = SkynetCache.get().getConfig("ledou_secret");
        SkynetSettings settings = null;
        if (!TextUtils.isEmpty(ledou_key) && !TextUtils.isEmpty(ledou_secret)) {
            if (skynetSettings == null) {
                settings = new SkynetSettings(ledou_key, ledou_secret);
            } else {
                settings = skynetSettings;
                settings.key = ledou_key;
                settings.secret = ledou_secret;
            }
        } else {
            settings = skynetSettings;
        }

        // settings must be non-null here, see the method comment.
        skynetCache.put("consumer_key", settings.key);
        skynetCache.put("consumer_secret", settings.secret);
        skynetCache.put("channel_params", settings.getParams());
        // commit comes after the three puts so they are stored together before the plug-ins load.
        skynetCache.commit();
        skynetCache.setCurrentActivity(activity);
        final long skynetcache = System.currentTimeMillis();
        System.err.println("time skynetcache:" + (skynetcache - checkconfig));

        //load plugin
        boolean loadPluginsDone = PluginManager.getDefault(activity).loadAllPlugins();
        // Thrown after sApiHandler already exists, so checkInit will pass on later calls even
        // though the plug-ins did not load.
        if (!loadPluginsDone) {//加载失败直接崩溃
            throw new RuntimeException("See logs above");
        }

        final long plugin = System.currentTimeMillis();
        System.err.println("time plugin:" + (plugin - skynetcache));

        /*
        * 注册dlog
        * */
        final String channel_id = SkynetCache.get().getChannelId();

        // Runs on the caller's thread; a failure is only logged, and the monitor call on the API
        // thread can still reach dlog later.
        try {
            invokePluginMethod("dlog", "initDlogSdk",
                    new Class<?>[]{Context.class, String.class, String.class, String.class, String.class, String.class},
                    new Object[]{activity.getApplicationContext(),
                            StorageUtil.getString("sdk_manager_talvetro_joint_game_id"),
                            settings.key, channel_id, SkynetCache.get().getNewUDID(), SkynetCache.get().getSdkVersion()});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet initialize  dlog->initDlogSdk fail Exception");
        }

        // Because the API thread is single, any API call posted after initialize returns waits
        // until this whole block has finished.
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // onCreate also calls initPushSdk, on the caller's thread, so the push plug-in can
                // be asked to initialize more than once.
                try {
                    // 注册推送
                    invokePluginMethod("push", "initPushSdk",
                            new Class<?>[]{Activity.class},
                            new Object[]{activity});
                } catch (Exception e) {
                    LogUtil.d(TAG, "Skynet  initialize   push->initPushSdk fail Exception");
                }
                PluginManager pm = PluginManager.getDefault(null);

                // 插件初始化
                // 1. 离线计费插件初始化
                // findPlugin creates and initializes the charge plugin (null when it is not loaded).
                ChargeFrameInterface plugin = (ChargeFrameInterface) pm.findPlugin("charge");
                // The charge plug-in must be loaded: this call is outside any try. In the operator
                // version a rate of "unknown" returns early, skipping leisure init, the strategy
                // flag, the login step that marks initialization done and the "skynet_inited"
                // entry.
                boolean b = plugin.isOperaterVersion();
                if (b) {
                    String rate = plugin.getRate();
                    if ("unknown".equals(rate)) {
                        return;
                    }
                }

                // Not wrapped in try/catch like its neighbours, so an exception here ends this
                // block and the later steps, including the login step, do not run.
                invokePluginMethod("leisure", "init",
                        new Class<?>[]{Context.class, OnLifeCycleListener.class},
                        new Object[]{activity.getApplicationContext(), new OnLifeCycleListenerImpl()});

                // 根据策略文件发送唯读标示; no "strategy" plugin is a logged failure, monitoring stays off.
                try {
                    String flag = (String) invokePluginMethod("strategy", "getFlag",
                            new Class<?>[]{Context.class},
                            new Object[]{activity.getApplicationContext()});
                    // Only the exact flag "0" turns dlog monitoring on; any other value, including
                    // null, leaves it off.
                    if ("0".equals(flag)) {
                        invokePluginMethod("dlog", "monitor",
                                new Class<?>[]{Context.class, Boolean.class},
                                new Object[]{activity.getApplicationContext(), true});
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "Skynet initialize  strategy->getFlag fail Exception");
                }

                // 2. 登录注销插件初始化: analytics, the "skynet" plugin (app init, background login) and
                // "noUi"; it marks initialization done and calls InitListener.onSuccess.
                new Skynet$1(activity).run();

                // Logged after the login step returns, which may be before that step's own
                // asynchronous work has finished.
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, "Skynet init Done");
                }

                // The "skynet_inited" cache entry is written on the main thread.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SkynetCache.get().put("skynet_inited", true);
                    }
                });


            }
        });
    }

    /**
     * Throws IllegalStateException before initialize, answers false until initialization is done,
     * then asks the weixin plug-in on the caller's thread.
     */
    public static boolean isWXAppInstalled() {
        checkInit();
        if (!sHasInitializingDone) {
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        WeixinInterface plugin = (WeixinInterface) pm.findPlugin("weixin");
        boolean isInstalled = plugin.isWXAppInstalled();
        return isInstalled;
    }

    /**
     * Unlike isWXAppInstalled there is no checkInit or done check; the qq plug-in is asked
     * straight away on the caller's thread.
     */
    public static boolean isQQAppInstalled(Activity activity) {
        PluginManager pm = PluginManager.getDefault(null);
        QQInterface plugin = (QQInterface) pm.findPlugin("qq");
        boolean isInstalled = plugin.isQQAppInstall(activity);
        return isInstalled;
    }

    /**
     * Replaces any earlier listener; logout reads the field when the user plug-in answers, so the
     * listener set at that moment is the one told.
     */
    public static void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    /**
     * Returns null before initialization is done or when the user plug-in's result is not OK;
     * otherwise the result is converted with asObject.
     */
    @Deprecated
    public static SkynetUser getSkynetUser() {
        checkInit();
        if (!sHasInitializingDone) {
            return null;
        }
        PluginResult result = ((UserInterface) PluginManager
                .getDefault(null).findPlugin("user")).getSkynetUser();
        if (result.getStatus() == PluginResult.Status.OK) {
            SkynetUser user = (SkynetUser) result.asObject(SkynetUser.class);
            return user;
        }
        return null;
    }

    /**
     * isShow goes to the posted runnable; the public overload passes true, and hiding uses a
     * separate runnable in dismissFloatView.
     */
    private static void showFloatView(Activity activity, boolean isShow) {
        checkInit();
        sApiHandler.post(new Skynet$2(activity, isShow));
    }

    public static void showFloatView(Activity activity) {
        showFloatView(activity, true);
    }

    public static void dismissFloatView(Activity activity) {
        checkInit();
        sApiHandler.post(new HideFloatViewRunnable(activity));
    }

    /**
     * Same steps as exit(Activity) but takes any Context: a DsStateAPI exit event, then dlog's
     * onExit, whose failure is only logged.
     */
    public static void releaseSdkResource(Context context) {
        DsStateAPI.onExitEvent(context);
        try {
            invokePluginMethod("dlog", "onExit", null, null);
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onExit(activity ,cb) method  dlog->onExit fail Exception");
        }
    }

    /**
     * Records no exit event; it only calls onNoConfirmDialogExit, synchronously, when callBack is
     * not null.
     */
    public static void exit(Activity activity, OnGameExitCallBack callBack) {
        if (callBack != null) {
            callBack.onNoConfirmDialogExit();
        }
    }

    public static void exit(Activity activity) {
        DsStateAPI.onExitEvent(activity);
        try {
            invokePluginMethod("dlog", "onExit", null, null);
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onExit(activity) method dlog->onExit fail Exception");
        }
    }

    /**
     * Logs the exit like exit(Activity), then shows the charge plug-in's exit screen unless the
     * payment_exit config value equals "". When the screen is skipped, callback is not called at
     * all.
     */
    public static void exit(Activity activity, ExitCallback callback) {
        DsStateAPI.onExitEvent(activity);
        try {
            invokePluginMethod("dlog", "onExit", null, null);
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onExit(activity) method dlog->onExit fail Exception");
        }

        if (!"".equals(SkynetCache.get().getConfig("payment_exit"))) {
            ChargeFrameInterface pi = (ChargeFrameInterface) PluginManager
                    .getDefault(null).findPlugin("charge");

            pi.showExit(activity, new ExitResultHandler(callback));
        }

    }

    /**
     * Posted, so the cache's current activity changes only after the tasks already queued on the
     * API thread have run.
     */
    public static void setCurrentActivity(Activity activity) {
        LogUtil.d("Skynet", "setCurrentActivity invoke");
        checkInit();

        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                SkynetCache.get().setCurrentActivity(activity);
            }
        });
    }

    public static void setExtraObject(Object object) {

    }

    public static void setExtraBundle(Bundle mExtraBundle) {

    }

    /**
     * 启动登陆界面
     */
    public static void showLoginView(final Activity mActivity, final String gameServerId) {
        checkInit();
        // The mActivity parameter shadows the static field, so the activity passed here, not the
        // one given to initialize, goes to the login runnable.
        sApiHandler.post(new Skynet$6(mActivity, gameServerId));
    }

    /**
     * 切换帐号
     */
    public static void changeAccount(final Activity mActivity, final String gameServerId) {
        checkInit();
        // As in showLoginView, the parameter mActivity is the activity used, not the static field.
        sApiHandler.post(new Skynet$7(mActivity, gameServerId));
    }

    public static void showUserSettingsPage() {
        checkInit();
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Runs on the API thread outside any try/catch, so a missing user plug-in throws
                // there.
                invokePluginMethod("user", "showSettingsPage", null, null);
            }
        });
    }

    /**
     * 充值接口、包含显示充值界面、等待用户支付完成、创建支付订单等功能。
     */
    public static void showChargePage(final String extraInfo, final String serverId, final String productName, final ChargeCallback callback) {
        checkInit();
        // Returns at once; the charge page opens when the API thread reaches this task.
        sApiHandler.post(new Skynet$9(callback, extraInfo, serverId));
    }

    /**
     * 充值接口、包含显示充值界面、等待用户支付完成、创建支付订单等功能。
     */
    public static void showChargePage(final Activity mActivity, final Map<Object, Object> extra, final ChargeCallback callback) {
        checkInit();
        sApiHandler.post(new Skynet$10(callback, extra));
    }


    public static void showChargePage(final String extraInfo, final String serverId, final float price,
                                      final String productName, final ChargeCallback callback) {
        checkInit();
        // price and productName travel with the task; callback hears the outcome later.
        sApiHandler.post(new Skynet$11(callback, price, productName, extraInfo, serverId));
    }

    public static void purchaseProduct(final String productIdentifier, final float price,
                                       final String productName, final String extraInfo, final String serverId, final ChargeCallback callback) {
        checkInit();
        // Same queued pattern as showChargePage, with the product identifier added.
        sApiHandler.post(new Skynet$12(callback, productIdentifier, price, productName, extraInfo, serverId));
    }

    public static void setCharegeOnce(final boolean status) {
        checkInit();
        // The flag reaches the charge side only when the API thread runs this task.
        sApiHandler.post(new Skynet$13(status));
    }

    /**
     * 设置健康系统时间通知。
     */
    public static void setTimeListener(final TimeListener listener) {
        // Registered on the caller's thread, not posted; every plug-in result, whatever its
        // status, ends in listener.finish().
        checkInit();
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                .setPreventInfatuateListener(new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        listener.finish();
                    }
                });
    }

    /**
     * 提交游戏时间，在登出的时候调用，在游戏内部重复登入登出操作游戏时间不会重复，在游戏内部调用会出错。
     */
    public static void commitGameTime() {
        // Runs on the caller's thread; onPause also commits game time, but posted and only when
        // the user plug-in is returned without init.
        checkInit();
        ((UserInterface) PluginManager.getDefault(null).findPlugin("user"))
                .commitGameTime();
    }

    public static String getUserId() {
        checkInit();
        // Returns whatever the user plug-in holds under LAST_LOGIN_USER_ID, cast to String.
        UserInterface ui = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        return (String) ui.getExtendValue("LAST_LOGIN_USER_ID");

    }

    public static String getUserNickName() {
        checkInit();
        UserInterface ui = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        String name = (String) ui.getExtendValue("NICK_NAME");
        // Maps only null to "": for null, TextUtils.isEmpty(null) is true so "" is returned; any
        // other value, "" included, comes back unchanged.
        return name == null ? (TextUtils.isEmpty(name) ? "" : name) : name;
    }

    /**
     * 获取游戏运营渠道Id
     */
    public static String getChannelId() {
        checkInit();
        // Read from the cache that initialize fills.
        return SkynetCache.get().getChannelId();
    }

    /**
     * The user plug-in's background login, which signs in by the device; its result goes to the
     * listener.
     */
    public static void deviceLogin(final Activity activity, final Map<String, Object> extra, final LoginListener listener) {
        checkInit();
        // Posted, so the method returns before the device login runs.
        sApiHandler.post(new Skynet$15(listener));
    }

    /**
     * 判断是否为鉴权模式
     */
    public static boolean isAuthorized() {
        checkInit();
        // Returns false before initialization is done or when the cache has no "IsAuthorized"
        // entry; a stored value that is not a Boolean makes the cast below throw
        // ClassCastException.
        if (!sHasInitializingDone || SkynetCache.get().get("IsAuthorized") == null) {
            return false;
        }

        return (Boolean) SkynetCache.get().get("IsAuthorized");
    }

    /**
     * 游客登录
     */
    public static void guestLogin(final Activity activity, final String extraInfo, final LoginListener listener) {
        checkInit();
        // Posted; listener hears the outcome once the API thread runs the task.
        sApiHandler.post(new Skynet$16(listener, activity, extraInfo));
    }

    /**
     * 修改用户密码
     */
    public static void modifyPwd(final String oldPwd, final String newPwd, final PluginResultHandler callback) {
        checkInit();
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Runs on the API thread without try/catch; the outcome goes to callback.
                invokePluginMethod("user", "modifyPwd",
                        new Class<?>[]{String.class, String.class, PluginResultHandler.class},
                        new Object[]{oldPwd, newPwd, callback});
            }
        });
    }

    /**
     * 请求更改用户名
     */
    public static void requestModifyName(final String newName, final PluginResultHandler callback) {
        checkInit();
        sApiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Same pattern as modifyPwd, for the name change.
                invokePluginMethod("user", "requestModifyName",
                        new Class<?>[]{String.class, PluginResultHandler.class},
                        new Object[]{newName, callback});
            }
        });
    }

    /**
     * 用户登出接口
     */
    public static void logout(Activity mActivity) {
        // Runs on the caller's thread, not the API thread. A done logout is told to the login
        // listener; exceptions are printed rather than thrown.
        PluginResultHandler listener = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == PluginResult.Status.OK && mLoginListener != null) {
                    mLoginListener.onCallBack(LoginListener.USER_LOGOUT);
                }
            }
        };
        try {
            // A missing user plug-in makes this line throw NullPointerException, which the catch
            // prints; the login listener then hears nothing.
            UserInterface uinteface = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
            uinteface.logout(mActivity, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDashboard(Context context, final OnCallBack callBack) {
        // Only opens the settings page, so checkInit applies here too.
        showUserSettingsPage();
    }

    public static void showGuildPage(Activity mActivity) {
        checkInit();
        // As with showLoginView, the parameter, not the static field, is the activity used.
        sApiHandler.post(new Skynet$20(mActivity));
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        // findPlugin posts, so the plug-ins' onSaveInstanceState runs later on the API thread,
        // after this method has returned.
        findPlugin("onSaveInstanceState",
                new Class<?>[]{Activity.class, Bundle.class},
                new Object[]{activity, outState});
    }

    public static void onNewIntent(final Intent intent) {
        findPlugin("onNewIntent",
                new Class<?>[]{Intent.class},
                new Object[]{intent});
        // Three tasks are queued in order: the lifecycle plug-ins, this runnable, then the push
        // hand-off below.
        sApiHandler.post(new Skynet$21(intent));
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only an intent whose extras hold a string "extra" parsing to a JSON object
                    // with both "id" and "type" is passed on, with news set to false and appActive
                    // to true; e.g. {"id":"7","type":"a"} becomes an object holding those four
                    // keys. Malformed JSON, a non-object value and a missing push plug-in all end
                    // in the catch below.
                    if (intent != null && intent.getExtras() != null) {
                        Bundle bunde = intent.getExtras();
                        String extra = bunde.getString("extra");
                        if (extra != null) {
                            JSONObject jsonObject = JSONObject.parseObject(extra);
                            if (jsonObject != null && jsonObject.containsKey("id") && jsonObject.containsKey("type")) {
                                jsonObject.put("news", false);
                                jsonObject.put("appActive", true);
                                invokePluginMethod("push", "pushCallback",
                                        new Class<?>[]{String.class},
                                        new Object[]{jsonObject.toJSONString()});
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Lifecycle plug-ins are queued first; push init then runs at once on the caller's thread.
        findPlugin("onCreate",
                new Class<?>[]{Activity.class, Bundle.class},
                new Object[]{activity, savedInstanceState});
        try {
            invokePluginMethod("push", "initPushSdk",
                    new Class<?>[]{Activity.class},
                    new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onCreate() method  push->initPushSdk fail Exception");
        }

        // The "noUi" plugin hears of it off the caller's thread.
        sApiHandler.post(new Skynet$22(activity));
    }

    public static void onStart(Activity activity) {
        // Only the lifecycle plug-ins hear of onStart.
        findPlugin("onStart",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
    }

    public static void onRestart(Activity activity) {
        findPlugin("onRestart",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
        // Queued after the lifecycle tasks for onRestart.
        sApiHandler.post(new Skynet$23(activity));
    }

    public static void onResume(Activity activity) {
        // The lifecycle tasks are only queued, while dlog's and charge's onResume run immediately
        // on the caller's thread, so those two finish before the queued plug-ins run.
        findPlugin("onResume",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
        try {
            invokePluginMethod("dlog", "onResume",
                    new Class<?>[]{Context.class},
                    new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onResume(activity) method  dlog->onResume fail Exception");
        }
        // Queued between the dlog and charge calls, but runs after both, since they are direct.
        sApiHandler.post(new Skynet$24(activity));
        // the payment SDK's own listeners (PriveBex.onResume through the "charge" plug-in)
        try {
            invokePluginMethod("charge", "onResume",
                    new Class<?>[]{Activity.class},
                    new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onResume(activity) method  charge->onResume fail Exception");
        }

    }

    public static void onPause(Activity activity) {
        // As in onResume, dlog and charge are called directly, while the lifecycle plug-ins and
        // the two tasks below wait on the API thread.
        findPlugin("onPause",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
        try {
            invokePluginMethod("dlog", "onPause",
                    new Class<?>[]{Context.class},
                    new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onPause(activity) method  dlog->onPause fail Exception");
        }
        // the payment SDK's own listeners (PriveBex.onPause through the "charge" plug-in)
        try {
            invokePluginMethod("charge", "onPause",
                    new Class<?>[]{Activity.class},
                    new Object[]{activity});
        } catch (Exception e) {
            LogUtil.d(TAG, "Skynet  onPause(activity) method  charge->onPause fail Exception");
        }
        sApiHandler.post(new Skynet$25(activity));

        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // findPluginWithoutInit is used here; when it gives null, nothing is committed.
                UserInterface userInterface = (UserInterface) PluginManager
                        .getDefault(null).findPluginWithoutInit("user");
                if (userInterface != null) {
                    userInterface.commitGameTime();
                }
            }

        });
    }

    public static void onStop(Activity activity) {
        // Lifecycle plug-ins first, then the queued runnable.
        findPlugin("onStop",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
        sApiHandler.post(new Skynet$26(activity));
    }

    public static void onDestroy(Activity activity) {
        findPlugin("onDestroy",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
        // Both tasks are queued after the lifecycle plug-ins; the report task drops any exception
        // without logging.
        sApiHandler.post(new NoUiDestroyRunnable(activity));
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    invokePluginMethod("user", "swtichAccountOnlineReport",
                            null,
                            null);
                } catch (Exception e) {
                }
            }
        });

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The lifecycle plug-ins are invoked with the signature (int, int, Intent); the activity
        // is not among the arguments, so their handler must take exactly those three.
        findPlugin("onActivityResult",
                new Class<?>[]{int.class, int.class, Intent.class},
                new Object[]{requestCode, resultCode, data});
        sApiHandler.post(new NoUiActivityResultRunnable(requestCode, resultCode, data));
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    invokePluginMethod("push", "onPushActivityResult",
                            new Class<?>[]{int.class, int.class, Intent.class},
                            new Object[]{requestCode, resultCode, data});
                } catch (Exception e) {
                    LogUtil.d(TAG, "onActivityResult  Exception");
                }
            }
        });
    }

    /**
     * Dispatches rather than finds: each plug-in PluginManager lists for OnLifeCycleListener that
     * really implements it gets its own task that invokes the method by name. Posting needs
     * sApiHandler, and the lifecycle hooks do not call checkInit first.
     */
    private static void findPlugin(String method, Class<?>[] parameterTypes, Object[] parameterValues) {
        final Class<?>[] paramType = parameterTypes;
        final Object[] paramValue = parameterValues;
        for (final PluginInterface pi : PluginManager.getDefault(null)
                .findAllPlugins(OnLifeCycleListener.class)) {
            // Re-checks the type, so a listed plug-in that does not implement OnLifeCycleListener
            // gets no task.
            if (pi instanceof OnLifeCycleListener) {
                sApiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pi.invoke(method, paramType, paramValue);
                    }
                });
            }
        }
    }

    /**
     * Throws on every call; there is no pause handler to set.
     */
    public static void setGamePauseHandler(Activity activity, OnCallBack listener) throws NoSuchFunctionException {
        throw new NoSuchFunctionException("没有实现此功能");
    }

    public static void attachBaseContext(Context context, String packageName) {
    }

    /**
     * No checkInit and no sApiHandler use, so this does not need initialize to have run; the
     * charge plug-in is fetched with findPluginWithoutInit and must exist, as its result is used
     * without a null check.
     */
    public static void onApplicationCreate(Context context) {
        ((ChargeFrameInterface) PluginManager.getDefault(context).findPluginWithoutInit("charge")).onApplicationCreate(context);
        Log.d("skynet", "Application initialize 2");
    }

    /**
     * A two-step chain: getForumIdsam answers handler2 with a string, handler2 passes that string
     * to startGame, and startGame answers handler, which calls onCapture only when the result is
     * true. Both plug-in calls only log a failure, and the first runs on the caller's thread.
     */
    public static void enterForumSdam(final Context mContext, final ForumCaptureListener forumCaptureListener) {
        final PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                boolean result = pluginResult.asBoolean();
                if (result) {
                    forumCaptureListener.onCapture();
                    Log.i("Skynet", "==has captured data!!!!!==");
                } else {
                    Log.i("Skynet", "==no capture data!!!!!==");
                }
            }
        };
        PluginResultHandler handler2 = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                String result = pluginResult.asStringWithClear();
                Log.i("Skynet", "==start one game result=" + result + "===");
                try {
                    invokePluginMethod("forum", "startGame",
                            new Class<?>[]{Context.class, String.class, PluginResultHandler.class},
                            new Object[]{mContext, result, handler});
                } catch (Exception e) {
                    LogUtil.i(TAG, "==no find forum plugin==");
                }
            }
        };
        try {
            invokePluginMethod("forum", "getForumIdsam",
                    new Class<?>[]{Context.class, PluginResultHandler.class},
                    new Object[]{mContext, handler2});
        } catch (Exception e) {
            Log.i("Skynet", "==no find forum plugin==");
        }
    }


    /***
     * 社区.community
     */

    public interface ForumCaptureListener {
        /**
         * enterForumSdam ignores the returned string.
         */
        public String onCapture();
    }

    /**
     * 微信分享
     */
    public static void sendWeixinMessage(final WeixinMessage msg, CallBack cb) {
        checkInit();
        // A null message throws on the caller's thread, before anything is queued.
        if (msg == null) {
            NullPointerException e = new NullPointerException("WeixinMessage should not be null");
            throw e;
        }
        final CallBack internalCall = cb;
        // The share runs on the API thread; cb is handed over as given.
        sApiHandler.post(new WeixinShareRunnable(msg, internalCall));
    }

    /**
     * 分享至QQ好友
     */
    public static void sendQQShareMessage(Activity activity, QQShareMessage qqShareMsg) {
        checkInit();

        // No null check on the message, unlike sendWeixinMessage; the share runs on the API
        // thread.
        final QQShareMessage finalQQShareMsg = qqShareMsg;
        final Activity finalActivity = activity;
        sApiHandler.post(new QQShareRunnable(finalQQShareMsg, finalActivity));

    }

    public static void sendQQShareMessage(Activity activity, QQShareMessage qqShareMsg, CallBack cb) {
        checkInit();

        final QQShareMessage finalQQShareMsg = qqShareMsg;
        final Activity finalActivity = activity;
        final CallBack callBack = cb;
        // As above, with cb handed to the runnable for the result.
        sApiHandler.post(new QQShareWithCallbackRunnable(finalQQShareMsg, finalActivity, callBack));
    }

    /**
     * 支付接口，参数中的productIdentifier是产品标识符
     *
     * @param context           上下文对象
     * @param productIdentifier 产品标示
     */
    public static void purchaseProduct(Activity context, final String productIdentifier, final PurchaseCallback callback) {
        ((ChargeFrameInterface) PluginManager.getDefault(null)
                .findPlugin("charge")).purchaseProduct(context, productIdentifier,
                new PurchaseResultHandler(callback, productIdentifier));

    }

    /**
     * Runs on the caller's thread without checkInit; unlike the three-argument overload,
     * productIdentifier is not handed to the result handler, only callback.
     */
    public static void purchaseProduct(final Activity context, final String productIdentifier,
                                       final int methodId, final float discount, final PurchaseCallback callback) {
        ((ChargeFrameInterface) PluginManager.getDefault(null)
                .findPlugin("charge")).purchaseProduct(context, productIdentifier, methodId, discount,
                new PurchaseMapResultHandler(callback));

    }

    /**
     * Caller's thread, no checkInit; the result reaches cb through SkynetMessageResultHandler.
     */
    public static void isAvailablePayment(final Activity context, final int methodId, final SkynetCallBack cb) {
        ((ChargeFrameInterface) PluginManager.getDefault(null)
                .findPlugin("charge")).isAvailablePayment(context, methodId, new SkynetMessageResultHandler(cb));
    }

    public static String getGivensForProduct(String productIdentifier) {
        // Synchronous: the charge plug-in answers on the caller's thread.
        ChargeFrameInterface chargeFrameInterface = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        return chargeFrameInterface.getGivensForProduct(productIdentifier);
    }

    public static void getGivensListForProduct(final SkynetCallBack cb) {
        // The list arrives later through cb; the request itself is made on the caller's thread.
        ChargeFrameInterface chargeFrameInterface = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        chargeFrameInterface.getGivensListForProduct(new SkynetMessageResultHandler(cb));
    }

    public static boolean isProductPurchased(String productIdentifier) {
        // Synchronous query to the charge plug-in.
        ChargeFrameInterface chargeFrameInterface = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        return chargeFrameInterface.isProductPurchased(productIdentifier);
    }

    public static void getPayInfo(final Activity ctx, final SkynetCallBack cb) {
        checkInit();
        // Posted; cb receives the pay info later.
        sApiHandler.post(new ChargePayInfoRunnable(ctx, cb));
    }

    public static void thirdpayAgreementQuery(final int methodId, final SkynetCallBack cb) {
        checkInit();
        // The thirdpay* methods all post to the API thread and report to cb; methodId selects the
        // payment method as in isAvailablePayment.
        sApiHandler.post(new ThirdpayAgreementQueryRunnable(methodId, cb));
    }

    public static void thirdpayAgreementSign(final int methodId, final String phone, final String alipay_login_id, final SkynetCallBack cb) {
        checkInit();
        // phone and alipay_login_id travel with the task unchanged.
        sApiHandler.post(new ThirdpayAgreementSignRunnable(methodId, phone, alipay_login_id, cb));
    }

    public static void thirdpaySignAckVerify(final int methodId, final String ack_no, final SkynetCallBack cb) {
        checkInit();
        // ack_no is passed through to the verify task.
        sApiHandler.post(new ThirdpaySignAckVerifyRunnable(methodId, ack_no, cb));
    }

    public static void thirdpayAgreementunsign(final int methodId, final SkynetCallBack cb) {
        checkInit();
        // Same queued pattern for removing the agreement.
        sApiHandler.post(new ThirdpayAgreementUnsignRunnable(methodId, cb));
    }

    public static void isSupportSms(final String productIdenfiter, final SkynetCallBack cb) {
        checkInit();
        // Posted; the answer comes through cb.
        sApiHandler.post(new Skynet$44(productIdenfiter, cb));
    }

    public static void isOwnProudct(final String playerId, final String object_id, final SkynetCallBack cb) {
        checkInit();
        // Posted; playerId and object_id go to the task unchanged.
        sApiHandler.post(new Skynet$45(playerId, object_id, cb));
    }

    public static void showRedeemView(final Activity activity, final RedeemListener callback) {
        // Caller's thread, no checkInit; callback is wrapped for the charge plug-in.
        ChargeFrameInterface cfi = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        cfi.showRedeemView(activity, new Skynet$46(callback));
    }

    public static void getRedeemResult(final Activity activity, final String redeemCode, final RedeemListener callback) {
        ChargeFrameInterface cfi = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        // Same as showRedeemView, with the code to redeem.
        cfi.getRedeemResult(activity, redeemCode, new Skynet$47(callback));
    }

    @Deprecated
    public static boolean isSoundEnabled() {
        // Synchronous read from the charge plug-in.
        return ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).isSoundEnabled();
    }

    public static int getSoundStatus() {
        // Synchronous read from the charge plug-in.
        return ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).getSoundStatus();
    }

    public static boolean isOperaterVersion() {
        // No checkInit, so before initialize this returns false instead of throwing.
        if (!sHasInitializingDone) {
            return false;
        }
        return ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).isOperaterVersion();
    }

    public static void shareToSinaByServer(final Activity activity, final int shareTo,
                                           final String text, final byte[] imageByte, final String[] customKey,
                                           final String[] customValue, final PostSnsCallback callback) {
        checkInit();

        // Posted; callback receives the post result later.
        sApiHandler.post(new Skynet$48(callback, activity, shareTo, text, imageByte, customKey, customValue));
    }

    public static void saveGameData(final String key, final byte[] content, final SaveGameDataCallback listener) {

        checkInit();

        // Posted; listener.onComplete reports success and a message.
        sApiHandler.post(new Skynet$49(key, content, listener));
    }

    public static void downloadGameData(final String key, final DownloadGameDataCallback listener) {

        checkInit();

        // Posted; listener.onComplete reports success and the bytes.
        sApiHandler.post(new Skynet$50(key, listener));
    }


    /**
     * The "baidu_dk" plug-in hears of the pause; the callback is never called.
     */
    public static void onGamePause(Activity mActivity, SkynetCallBack callback) {
        // No checkInit, so calling before initialize throws NullPointerException at the post.
        sApiHandler.post(new Skynet$51(mActivity));
    }

    public static void checkUpdate(final Map<String, Object> params, final SkynetCallBack cb) {
        // checkUpdate, getGameConfig, versionUpdateCheck and updateVersion post without checkInit,
        // so before initialize the post throws NullPointerException instead of checkInit's
        // IllegalStateException.
        sApiHandler.post(new Skynet$52(params, cb));
    }

    public static void getGameConfig(final int type, final Map<String, String> params, final SkynetCallBack cb) {
        // type and params go to the task unchanged; cb gets the result.
        sApiHandler.post(new Skynet$53(type, params, cb));
    }

    public static void getMultiChargePointConfig(final Map<String, Object> params, final SkynetCallBack cb) {
        // Unlike its neighbours, this one calls checkInit first.
        checkInit();
        sApiHandler.post(new Skynet$54(params, cb));
    }

    public static void versionUpdateCheck(final Map<String, Object> params, final SkynetCallBack cb) {
        // Posts without checkInit, like checkUpdate.
        sApiHandler.post(new Skynet$55(params, cb));
    }

    public static void updateVersion(final Map<String, Object> params, final SkynetCallBack cb) {
        // Posts without checkInit, like checkUpdate.
        sApiHandler.post(new Skynet$56(params, cb));
    }

    /**
     * 微信分享
     */
    @Deprecated
    public static void sendWeixinMessage(final int shareLevel, final String templetType, final Map<String, Object> extra, final CallBack cb) {
        checkInit();

        // Posted; shareLevel, templetType and extra go to the task unchanged.
        sApiHandler.post(new Skynet$57(shareLevel, templetType, extra, cb));
    }

    /**
     * extraInfo is not passed on.
     */
    public static void getPredictPayment(Map<String, Object> extraInfo, final SkynetCallBack cb) {
        // Caller's thread, no checkInit; cb is wrapped for the charge plug-in.
        ChargeFrameInterface plugin = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        plugin.getPredictPayment(new Skynet$58(cb));
    }

    public static void getPredictPayment(String productId, Map<String, Object> extraInfo, final SkynetCallBack cb) {
        ChargeFrameInterface plugin = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
        // Like the overload above, with productId passed to the charge plug-in.
        plugin.getPredictPayment(productId, new Skynet$59(cb));
    }

    /**
     * 意见反馈
     */
    public static void showFeedbackPage() {
        checkInit();
        // Posted after checkInit.
        sApiHandler.post(new Skynet$60());
    }

    public static boolean isWeixinTimelineSupported() {
        // Same gate as isWXAppInstalled: throws before initialize and answers false until
        // initialization is done.
        checkInit();
        if (!sHasInitializingDone) {
            return false;
        }
        PluginManager pm = PluginManager.getDefault(null);
        WeixinInterface plugin = (WeixinInterface) pm.findPlugin("weixin");
        return plugin.isWeixinTimelineSupported();
    }

    /**
     * 微信红包
     */
    public static void sendWXRedPackageMessage(final int shareLevel, final int red_bag_num, final CallBack cb) {
        checkInit();

        // Posted; cb receives the outcome.
        sApiHandler.post(new Skynet$61(shareLevel, red_bag_num, cb));
    }

    public static void getWXRedPackageShareCount(final SkynetCallBack cb) {
        // Posts without checkInit.
        sApiHandler.post(new Skynet$62(cb));
    }

    @Deprecated
    public static void sendWeixinMessage(final int shareLevel) {
        checkInit();
        // Posted after checkInit.
        sApiHandler.post(new Skynet$63(shareLevel));
    }

    /**
     * 支持微信好友和朋友圈(不推荐)
     */
    @Deprecated
    public static void sendWeixinMessage(final WeixinMessage msg) {
        checkInit();
        // A null message throws on the caller's thread before anything is queued.
        if (msg == null) {
            NullPointerException e = new NullPointerException("WeixinMessage should not be null");
            throw e;
        }

        sApiHandler.post(new Skynet$64(msg));
    }

    public static Bitmap createQRcode(String url, int widht, int height) {
        LogUtil.d(TAG, "createQRcode...");
        // Runs on the caller's thread; a null plug-in gives a null Bitmap instead of throwing.
        QRCodeInterface qrci = (QRCodeInterface) PluginManager.getDefault(null).findPlugin("QRCode");
        if (qrci != null)
            return qrci.encodeAsBitmap(url, widht, height);
        else
            return null;
    }

    public static void startScanner(Activity activity, int requestCode) {
        LogUtil.d(TAG, "QRCode scanner start...");
        ((QRCodeInterface) PluginManager.getDefault(null)
                .findPlugin("QRCode")).startScanner(activity, requestCode);
    }

    public interface SaveGameDataCallback {
        void onComplete(boolean succeeded, String message);
    }

    public interface DownloadGameDataCallback {
        void onComplete(boolean succeeded, byte[] data);
    }

    public interface VerifyCodeCallback {
        /**
         * Named result codes for VerifyCodeCallback.
         */
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_ERROR = 1;

        public void onReslut(int what, Object msg);
    }

    public static void getVerifyCode(final VerifyCodeCallback cb) {
        checkInit();

        // Posted; cb receives the result.
        sApiHandler.post(new Skynet$65(cb));

    }

    @Deprecated
    public static void getQQWXUserInfo(final DorriBex.IxlavikCallback cb) {
        final DorriBex.IxlavikCallback internalCallBack = cb;
        // Posts without checkInit.
        sApiHandler.post(new Skynet$66(cb));
    }

    public interface IdsSingleCallback {
        public void onCallback(String data);
    }

    public static void searchNearby(final Map<String, Object> params, final IdsSingleCallback cb) {
        checkInit();
        // Posted; cb receives the data string.
        sApiHandler.post(new Skynet$67(params, cb));
    }

    public static void geoData(final Map<String, Object> extras, final IdsSingleCallback cb) {
        checkInit();
        // Posted; cb receives the data string.
        sApiHandler.post(new Skynet$68(extras, cb));
    }

    public static void ledouAccountLogout(final DorriBex.IxlavikCallback cb) {
        checkInit();
        // Posted after checkInit.
        sApiHandler.post(new Skynet$69(cb));
    }

    /**
     * 支持新浪微博分享，支持图文、纯文、纯图分享新浪微博、和用户档案指定社交模块
     */

    public static void sendSinaMessage(final SinaMessage msg, CallBack cb) {
        checkInit();
        // A null message throws on the caller's thread before anything is queued.
        if (msg == null) {
            NullPointerException e = new NullPointerException("SinaMessage should not be null");
            throw e;
        }
        final CallBack internalCall = cb;
        sApiHandler.post(new Skynet$70(msg, internalCall));
    }

    /**
     * 支持新浪微博、QQ空间、qq好友分享
     */
    public static void shareMessage(final Activity activity, final ShareMessage shareMessage, final CallBack callBack) {
        // Logs a share-start event to dlog on the caller's thread, with empty map and ratio
        // strings; this dlog call is not in try/catch, so the dlog plug-in must be loaded.
        PluginInterface plugin = PluginManager.getDefault(null).findPlugin("dlog");

        String dot = "LDSDK_StartShareLog";
        String map = "";
        String effectRatio = "";
        plugin.invoke("CustomEvent", new Class<?>[]{String.class, String.class, String.class},
                new Object[]{dot, map, effectRatio});

        // The share runs on the activity's UI thread, not the API thread, so this method does not
        // use sApiHandler.
        activity.runOnUiThread(new Skynet$71(activity, shareMessage, callBack));
    }

    /**
     * 游戏插件会检查用户是否已经填写过问卷，如果没有则跳转问卷页面
     */

    public static void showQuestionnaireView(final Activity activity, final String gameExtend, final CallBack cb) {
        // Maps the plug-in's boolean to the callback: true gives onSucceeded, false gives
        // onFailed("").
        PluginResultHandler resultHandler = new PluginResultHandler() {

            @Override
            public void onHandlePluginResult(PluginResult result) {
                boolean isSuccess = result.asBoolean();
                if (isSuccess) {
                    cb.onSucceeded();
                } else {
                    cb.onFailed("");
                }
            }
        };
        // The questionnaire class is loaded by name and built with its no-argument constructor;
        // any reflective failure is only printed, and cb is then never called.
        try {
            Class<?> cl = Class.forName("com.talvetro.plugin.question.QuestionnaireView");
            Object newInstance = cl.newInstance();
            cl.getMethod("showQuestionnaireView", Activity.class, String.class, PluginResultHandler.class).invoke(newInstance, activity, gameExtend, resultHandler);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static void isShowQuestionnaireView(final Activity activity, final CallBack cb) {
        // Same boolean-to-callback mapping as showQuestionnaireView.
        PluginResultHandler handler = new PluginResultHandler() {

            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                boolean isAviable = pluginResult.asBoolean();
                if (isAviable) {
                    cb.onSucceeded();
                } else {
                    cb.onFailed("");
                }
            }
        };
        // One catch for every reflective failure; cb is not called in that case.
        try {
            Class<?> cl = Class.forName("com.talvetro.plugin.question.QuestionnaireView");
            Object newInstance = cl.newInstance();
            cl.getMethod("isShowQuestionnaireView", Activity.class, PluginResultHandler.class).invoke(newInstance, activity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知当前在线的少年相关信息
     */
    public interface QueryListener {
        public void onCallback(Object o);
    }

    public static void queryMinor(final QueryListener queryListener) {
        // Posts without checkInit, so it needs initialize to have run.
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reaches a nested class of the leisure plug-in by name and opens its
                    // constructor with setAccessible; the runnable then runs synchronously on the
                    // API thread.
                    Class<?> queryMinorRunnableClz = Class.forName("com.s1.lib.plugin.leisure.LeisurePlugin$QueryMinorRunnable");
                    Constructor<?> constructor = queryMinorRunnableClz.getDeclaredConstructor(QueryListener.class);
                    constructor.setAccessible(true);
                    Runnable r = (Runnable) constructor.newInstance(queryListener);
                    r.run();
                } catch (Exception e) {
                    // Any exception, whether from the lookup or from run() itself, ends with
                    // onCallback(null).
                    queryListener.onCallback(null);
                }
            }
        });
    }

    /**
     * 显示激活
     */
    public interface ActivationListener {
        /**
         * 激活成功
         *
         * @param message 激活后返回信息
         */
        public void onSucceed(String message);

        /**
         * 激活失败
         *
         * @param message 失败描述
         */
        public void onFail(String message);
    }

    public static void showActivationView(Activity activity, final ActivationListener listener) {
        // Only the exact text "ok" counts as success and is passed to onSucceed; any other text,
        // e.g. "fail", goes to onFail unchanged.
        PluginResultHandler callBack = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                String res = result.asStringWithClear();
                if ("ok".equals(res)) {
                    listener.onSucceed(res);
                } else {
                    listener.onFail(res);
                }
            }
        };

        // Loaded by name with a no-argument constructor; reflective failures are only printed and
        // listener is then never called.
        try {
            Class<?> uc = Class.forName("com.sdk.talvetro.plugin.ActivationManager");
            Object ui = uc.newInstance();
            uc.getMethod("showActivationView", Context.class, PluginResultHandler.class)
                    .invoke(ui, activity, callBack);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void isAuthentication(final ActivationListener cb) {
        PluginResultHandler handler = new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                String res = result.asStringWithClear();
                // OK carries whether the user is certified ("true" / "false"); else the server's message.
                if (result.getStatus() == PluginResult.Status.OK) {
                    cb.onSucceed(res);
                } else {
                    cb.onFail(res);
                }
            }
        };

        // A missing user plug-in lands in the catch; cb is then never called.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).isAuthentication(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAuthentication(String mCon, String mIdCard, final CallBack cb) {
        // Only the exact result "ok" reaches onSucceeded; any other text is handed to onFailed.
        PluginResultHandler handler = new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                String res = result.asStringWithClear();
                if ("ok".equals(res)) {
                    cb.onSucceeded();
                } else {
                    cb.onFailed(res);
                }
            }
        };

        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthentication(mCon, mIdCard, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUserCenter(Activity ctx) {
        // The handler ignores its result, so nothing is reported back to the caller.
        try {
            PluginResultHandler handler = new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult result) {
                }
            };
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showUserCenterView(ctx, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示绑定手机页面
     */

    public static void showBindPhone(final Activity activity,final CallBack cb) {
        // A true result gives onSucceeded and false gives onFailed(""); a missing user plug-in is
        // caught and cb is not called.
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showBindPhone(activity, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    LogUtil.d(TAG, "PluginResultHandler onCallback:" + pluginResult);
                    boolean isSuc = false;
                    isSuc = pluginResult.asBoolean();
                    if(isSuc){
                        cb.onSucceeded();
                    }else{
                        cb.onFailed("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAuthenticationView(final Activity activity, final CallBack cb) {
        // Only a true result is reported; false leaves cb uncalled.
        PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                boolean res = result.asBoolean();
                if (res) {
                    cb.onSucceeded();
                }
            }
        };

        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthenticationView(activity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUserAuthentication(final Activity activity) {
        // Failures in opening the screen are printed, not thrown.
        try {
            // the screen answers its handler when done; here nobody waits for it
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).showAuthenticationView(activity, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult result) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showThirdBind(Activity activity, final CallBack cb) {
        // Only the exact result "ok" reaches onSucceeded; other text goes to onFailed.
        PluginResultHandler handler = new PluginResultHandler() {
            public void onHandlePluginResult(PluginResult result) {
                String res = result.asStringWithClear();
                if ("ok".equals(res)) {
                    cb.onSucceeded();
                } else {
                    cb.onFailed(res);
                }
            }
        };

        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).thirdpartyBind(activity, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getUserStatus(final UserCallback cb) {
        // Passes the plug-in's string on unchanged; a missing user plug-in is caught and cb is not
        // called.
        PluginResultHandler handler = new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                cb.ononComplete(pluginResult.asStringWithClear());

            }
        };
        try {
            ((UserInterface) PluginManager.getDefault(null).findPlugin("user")).getUserStatus(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the string result of getUserStatus.
     */
    public static interface UserCallback {
        void ononComplete(String str);
    }

}
