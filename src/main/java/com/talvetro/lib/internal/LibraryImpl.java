package com.talvetro.lib.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvetro.gamecenter.bean.AccessTokenInfo;
import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gamecenter.resource.AccountResult;
import com.talvetro.gamecenter.resource.Ads;
import com.talvetro.gamecenter.resource.ChannelInfo;
import com.talvetro.gamecenter.resource.GameInfo;
import com.talvetro.gamecenter.resource.GameResource;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.RenrenInfo;
import com.talvetro.gamecenter.resource.SecurityInfo;
import com.talvetro.gamecenter.resource.SinaInfo;
import com.talvetro.gamecenter.resource.StoredConfig;
import com.talvetro.gamecenter.resource.TencentInfo;
import com.talvetro.gamecenter.resource.UpdateInfo;
import com.talvetro.gc.AdSupportWriter;
import com.talvetro.gc.property.Property;
import com.talvetro.lib.client.ClientInfo;
import com.talvetro.lib.config.Config;
import com.talvetro.lib.parser.BaseParser;
import com.talvetro.lib.parser.LoginEntryParser;
import com.talvetro.lib.parser.LoginExitParser;
import com.talvetro.lib.parser.ParserRegistry;
import com.talvetro.lib.parser.VersionCheckParser;
import com.talvetro.lib.task.BackgroundTask;
import com.talvetro.lib.task.TaskEnvironment;
import com.talvetro.lib.util.DeviceUtils;
import com.talvetro.lib.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LibraryImpl implements ClientInfo, TaskEnvironment, RequestClient.HeaderProvider, RequestClient.TokenProvider  {
    static LibraryImpl instance;
    
    private static final String TAG = "LibraryImpl";
    final Handler mainHandler;
    final ArrayList<SessionListener> listeners;
    LoginCallback defaultLoginCallback;
    protected String userAgent;
    String accessToken;
    String refreshToken;
    SessionListener callback;
    private AppCredentials activityCallback;
    private Activity activity;
    int retryCount;
    BroadcastReceiver networkReceiver;
    Context context;
    private boolean initialized;
    boolean loginInProgress;
    boolean loggedIn;
    private boolean autoLoginPending;
    boolean firstLaunch;
    
    private final Logger logger;
    private SharedPreferences prefs;
    private final HashMap<String, String> packageInfo;
    private static HashMap<String, String> deviceInfoCache;
    private Player player;
    private GameInfo gameInfo;
    private SinaInfo sinaInfo;
    private RenrenInfo renrenInfo;
    private TencentInfo tencentInfo;
    private SecurityInfo securityInfo;
    private ChannelInfo channelInfo;
    UpdateInfo updateInfo;
    int loginAttempts;
    private WeakReference<Activity> activityRef;
    private String udid;
    private boolean contextReady;
    private ConfigStore configStore;
    private static final String AD_SUPPORT_FILE = "ad_support";
    private static int FLAG_CHECK_UPDATE_TYPE;
    private static int TYPE_VERSION_CHECK;
    private static int TYPE_LOGIN_ENTRY;
    private static int TYPE_LOGIN_EXIT;
    private static String NO_VALUE;
    boolean accessTokenReady;
    Runnable loginRetryTask;
    
    private void initSdk() {
        // Registration is done once per instance; the parser type ids come from the static block
        // (100, 101, 800, 801).
        if (!this.initialized) {
            this.initialized = true;
            ParserRegistry.register(LibraryImpl.FLAG_CHECK_UPDATE_TYPE, BaseParser.class);
            ParserRegistry.register(LibraryImpl.TYPE_VERSION_CHECK, VersionCheckParser.class);
            ParserRegistry.register(LibraryImpl.TYPE_LOGIN_ENTRY, LoginEntryParser.class);
            ParserRegistry.register(LibraryImpl.TYPE_LOGIN_EXIT, LoginExitParser.class);
            Property.registerSubclass(AccountError.getResourceClass());
            Property.registerSubclass(Player.getResourceClass());
            Property.registerSubclass(GameInfo.getResourceClass());
            Property.registerSubclass(ChannelInfo.getResourceClass());
            Property.registerSubclass(SinaInfo.getResourceClass());
            Property.registerSubclass(RenrenInfo.getResourceClass());
            Property.registerSubclass(Ad.getResourceClass());
            Property.registerSubclass(SecurityInfo.getResourceClass());
            Property.registerSubclass(AccountResult.getResourceClass());
            Property.registerSubclass(UpdateInfo.getResourceClass());
            Property.registerSubclass(TencentInfo.getResourceClass());
            Property.registerSubclass(StoredConfig.getResourceClass());
            Property.registerSubclass(GameResource.getResourceClass());
            // Subclass hook, called after all parsers and resource classes are registered.
            this.onInit();
        }
    }
    
    protected void onInit() {
    }
    
    protected LibraryImpl(final Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<SessionListener>();
        this.logger = new Logger("devuser");
        this.packageInfo = new HashMap<String, String>();
        this.defaultLoginCallback = new DefaultLoginCallback(this);
        this.loginRetryTask = new LoginRetryTask(this);
        // The most recently constructed instance becomes the static instance; constructing another
        // replaces it.
        LibraryImpl.instance = this;
        // A null context leaves prefs, configStore and context unset until attach or initContext
        // supplies one; prefs-based accessors fail before that.
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            this.prefs = applicationContext.getSharedPreferences("dgc_basic_config", 0);
            this.configStore = new ConfigStore(applicationContext);
            this.context = applicationContext;
        }
        this.initialized = false;
        this.contextReady = false;
        this.loginInProgress = false;
        this.loggedIn = false;
        this.accessTokenReady = false;
        this.firstLaunch = true;
    }
    
    private void addListener(final SessionListener listener) {
        this.listeners.add(listener);
    }
    
    private void clearListeners() {
        this.listeners.clear();
    }
    
    public final void attach(final Activity activity, final AppCredentials credentials, final SessionListener listener, final boolean autoLogin) {
        boolean checkUpdate = true;
        this.activity = activity;
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        // Only a weak reference is held here for getAttachedActivity, but the activity field still
        // holds a strong reference until replaced.
        this.activityRef = new WeakReference<Activity>(activity);
        this.activityCallback = credentials;
        this.callback = listener;
        this.initSdk();
        final Context applicationContext = activity.getApplicationContext();
        // Context setup runs once per instance; later attach calls only swap the activity,
        // credentials and listener.
        if (!this.contextReady) {
            this.contextReady = true;
            this.context = applicationContext;
            // The constructor may already have created prefs and configStore from a non-null
            // context, so they are only created when still missing.
            if (this.prefs == null) {
                this.prefs = applicationContext.getSharedPreferences("dgc_basic_config", 0);
            }
            if (this.configStore == null) {
                this.configStore = new ConfigStore(applicationContext);
            }
            try {
                // The own package is looked up, so NameNotFoundException is not expected; if it
                // occurs the pkg_* entries stay absent and their getters return null.
                final PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                this.packageInfo.put("pkg_name", packageInfo.packageName);
                this.packageInfo.put("pkg_version", packageInfo.versionName);
                this.packageInfo.put("pkg_version_code", String.valueOf(packageInfo.versionCode));
            }
            catch (PackageManager.NameNotFoundException ex) {}
            if (autoLogin) {
                if (this.networkReceiver == null) {
                    this.networkReceiver = new NetworkReceiver(this);
                }
                // The receiver is registered on the application context, so it outlives the
                // activity; unregisterNetworkReceiver must use the same context.
                this.context.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            this.onContextReady(applicationContext);
        }
        // An already logged-in session replays onLogin to the new callback and every registered
        // listener instead of logging in again.
        if (this.loggedIn) {
            if (this.callback != null) {
                this.callback.onLogin(this.player);
            }
            for (final SessionListener sessionListener : this.listeners) {
                sessionListener.onLogin(this.player);
            }
        }
        else if (DeviceUtils.isNetworkAvailable(this.context)) {
            if (autoLogin) {
                this.resetLogin();
            }
            // getLong returns -1 when the key was never written, which the check below treats as
            // "never checked".
            final long lastCheck = this.getLong("key_check_update");
            // Milliseconds since the last recorded update check; 86400000 ms is 24 hours.
            final long elapsed = System.currentTimeMillis() - lastCheck;
            // With auto login, an earlier check within the last day skips the update check.
            if (autoLogin && (lastCheck != -1L && elapsed < 86400000L)) {
                checkUpdate = false;
            }
            if (checkUpdate) {
                this.checkUpdate(new UpdateCheckListener(this));
            }
        }
    }
    
    private void attachActivity(final Activity activity, final AppCredentials credentials, final SessionListener listener) {
        this.attach(activity, credentials, listener, true);
    }
    
    public final boolean isInitialized() {
        return this.contextReady;
    }
    
    protected void onUpdateAvailable(final UpdateInfo updateInfo) {
    }
    
    protected static void onUpdateCheckFailed() {
    }
    
    protected void onForcedUpdate(final UpdateInfo updateInfo) {
    }
    
    /**
     * Same one-time setup as in attach, for callers that have a Context but no activity.
     */
    private void initContext(final Context context, final boolean listenNetwork) {
        if (!this.contextReady) {
            this.contextReady = true;
            this.context = context;
            if (this.prefs == null) {
                this.prefs = context.getSharedPreferences("dgc_basic_config", 0);
            }
            if (this.configStore == null) {
                this.configStore = new ConfigStore(context);
            }
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                this.packageInfo.put("pkg_name", packageInfo.packageName);
                this.packageInfo.put("pkg_version", packageInfo.versionName);
                this.packageInfo.put("pkg_version_code", String.valueOf(packageInfo.versionCode));
            }
            catch (PackageManager.NameNotFoundException ex) {}
            if (listenNetwork) {
                if (this.networkReceiver == null) {
                    this.networkReceiver = new NetworkReceiver(this);
                }
                this.context.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            this.onContextReady(context);
        }
    }
    
    private void registerNetworkReceiver() {
        if (this.networkReceiver == null) {
            this.networkReceiver = new NetworkReceiver(this);
        }
        this.context.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
    
    /**
     * Nulling the field lets registerNetworkReceiver create a fresh receiver next time.
     */
    private void unregisterNetworkReceiver() {
        if (this.networkReceiver != null) {
            this.context.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
    }
    
    private void onNetworkChanged(final boolean connected) {
    }
    
    protected void onContextReady(final Context context) {
    }
    
    public final void resetLogin() {
        // Restarts the backoff count; scheduleLoginRetry increments before computing, so the first
        // scheduled delay uses an exponent of 2.
        this.loginAttempts = 1;
        if (Config.DEBUG) {
            Log.i(LibraryImpl.TAG, "reset login");
        }
        // Removing any queued retry first keeps at most one pending loginRetryTask on the main
        // handler, so repeated resets do not stack retries.
        this.mainHandler.removeCallbacks(this.loginRetryTask);
        this.post(this.loginRetryTask);
    }
    
    // Retry delay doubles from 15 s with each attempt and is capped at one hour.
    private void scheduleLoginRetry() {
        ++this.loginAttempts;
        // With loginAttempts at 2 after resetLogin and one failure, the delay is 15 * 2^2 = 60 s;
        // at 7 it is 1920 s, and from 8 on 15 * 256 = 3840 s is cut to 3600 s.
        final int min = Math.min((int)15 * (int)Math.pow(2.0, this.loginAttempts), 3600);
        if (min > 3600) {
            Log.i(LibraryImpl.TAG, "Login progress failed too many times, stop trying.");
            return;
        }
        if (Config.DEBUG) {
            Log.e(LibraryImpl.TAG, "background login times " + this.loginAttempts + " and delay " + min + " s");
        }
        // The delay is in seconds, so it is converted to milliseconds for the handler.
        this.mainHandler.postDelayed(this.loginRetryTask, min * 1000);
    }
    
    private void loginInBackground() {
        if (this.loggedIn) {
            Log.i(LibraryImpl.TAG, "Ignore background logging, user logged in already, ignoring.");
            return;
        }
        // loginInProgress guards against two concurrent background logins; it is set before any
        // work is started and is expected to be cleared through setLoginInProgress by whoever
        // finishes the login.
        if (this.loginInProgress) {
            Log.i(LibraryImpl.TAG, "Ignore background logging, a login process is already there.");
            return;
        }
        if (Config.DEBUG) {
            Log.i(LibraryImpl.TAG, "begins to login in background...");
        }
        this.loginInProgress = true;
        // A cached credential pair skips the background task and goes straight to a login with the
        // stored tokens; without one, task type 4 fetches credentials first.
        final BackgroundTask.Credentials cachedLogin = this.loadCachedLogin();
        if (cachedLogin != null) {
            this.accessToken = cachedLogin.accessToken;
            this.refreshToken = cachedLogin.refreshToken;
            // Marked ready before loginAsync runs so the request layer, through
            // isAccessTokenReady, sends the restored token.
            this.accessTokenReady = true;
            this.loginAsync(this.defaultLoginCallback, true, true);
        }
        else {
            final BackgroundTask backgroundJob = TaskFactory.create(4);
            backgroundJob.setListener(new BackgroundLoginListener(this));
            backgroundJob.start();
        }
    }
    
    public final void loginAsync(final LoginCallback loginCallback, final boolean silent, final boolean persist) {
        RequestClient.executor.execute(new LoginTask(this, silent, persist, loginCallback));
    }
    
    private void checkUpdate(final UpdateCheckListener updateCheckListener) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", this.getPkgName());
        params.put("internal_version", this.getConfigValue("game_version"));
        params.put("channel_id", this.getChannelId());
        RequestClient.request("GET", "version/checkupdate", params, 256, LibraryImpl.TYPE_VERSION_CHECK, new UpdateCheckCallback(this, updateCheckListener));
    }
    
    /**
     * A null ads object writes nothing; mode 0 replaces any existing file.
     */
    private static void saveAdSupport(final Ads ads, final Context context) {
        if (ads != null) {
            try {
                AdSupportWriter.write(context.openFileOutput("ad_support", 0), ads);
            }
            catch (FileNotFoundException ex) {}
        }
    }
    
    /**
     * A stored non-empty channel id wins; otherwise the configured value is stored and returned,
     * so the first value seen is kept on later calls even if the configuration changes.
     */
    public String getChannelId() {
        String channelId = this.getString("channel_id");
        final String configValue = this.getConfigValue("channel_id");
        if (channelId == null || "".equals(channelId)) {
            this.putString("channel_id", configValue);
            channelId = configValue;
        }
        return channelId;
    }
    
    public final StoredConfig getStoredConfig() {
        return this.configStore.getStoredConfig();
    }
    
    private String getGameVersion() {
        return this.getConfigValue("game_version");
    }
    
    public final String getConfigValue(final String key) {
        return this.configStore.getValue(key);
    }
    
    public final void setLoggedIn(final boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
    
    public final void setLoginInProgress(final boolean inProgress) {
        this.loginInProgress = inProgress;
    }
    
    public final void setAccessTokenReady(final boolean ready) {
        this.accessTokenReady = ready;
    }
    
    public final void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }
    
    public final void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }
    
    public final void release() {
        this.resetLogin();
    }
    
    public final boolean isLoggedIn() {
        return this.loggedIn;
    }
    
    public final boolean isLoginInProgress() {
        return this.loginInProgress;
    }
    
    public final void setActivity(final Activity activity) {
        this.activity = activity;
    }
    
    public final Activity getAttachedActivity() {
        return (this.activityRef != null) ? this.activityRef.get() : null;
    }
    
    public final Player getPlayer() {
        return this.player;
    }
    
    public final void setPlayer(final Player player) {
        this.player = player;
    }
    
    public final GameInfo getGameInfo() {
        return this.gameInfo;
    }
    
    public final void setGameInfo(final GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
    
    public final RenrenInfo getRenrenInfo() {
        return this.renrenInfo;
    }
    
    private void replaceRenrenInfo(final RenrenInfo renrenInfo) {
        this.renrenInfo = renrenInfo;
    }
    
    public final TencentInfo getTencentInfo() {
        return this.tencentInfo;
    }
    
    public final void setTencentInfo(final TencentInfo tencentInfo) {
        this.tencentInfo = tencentInfo;
    }
    
    private SecurityInfo getSecurityInfo() {
        return this.securityInfo;
    }
    
    public final void setSecurityInfo(final SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
    
    public final SinaInfo getSinaInfo() {
        return this.sinaInfo;
    }
    
    public final void setSinaInfo(final SinaInfo sinaInfo) {
        this.sinaInfo = sinaInfo;
    }
    
    public final void setChannelInfo(final ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
    
    public final ChannelInfo getChannelInfo() {
        return this.channelInfo;
    }
    
    /**
     * Each info object is added only when present and generating non-null JSON; on a JSON or IO
     * failure the whole result is null, not a partial object.
     */
    public final String buildUserDataJson() {
        String result = null;
        final HashMap<String, Object> data = new HashMap<String, Object>();
        try {
            String playerJson = null;
            if (this.player != null) {
                playerJson = this.player.generate();
            }
            if (playerJson != null) {
                data.put("player", new JSONObject(playerJson));
            }
            String gameJson = null;
            if (this.gameInfo != null) {
                gameJson = this.gameInfo.generate();
            }
            if (gameJson != null) {
                data.put("game", new JSONObject(gameJson));
            }
            String securityJson = null;
            if (this.securityInfo != null) {
                securityJson = this.securityInfo.generate();
            }
            if (securityJson != null) {
                data.put("security", new JSONObject(securityJson));
            }
            String sinaJson = null;
            if (this.sinaInfo != null) {
                sinaJson = this.sinaInfo.generate();
            }
            if (sinaJson != null) {
                data.put("sina", new JSONObject(sinaJson));
            }
            String channelJson = null;
            if (this.channelInfo != null) {
                channelJson = this.channelInfo.generate();
            }
            if (channelJson != null) {
                data.put("channel", new JSONObject(channelJson));
            }
            String renrenJson = null;
            if (this.renrenInfo != null) {
                renrenJson = this.renrenInfo.generate();
            }
            if (renrenJson != null) {
                data.put("renren", new JSONObject(renrenJson));
            }
            String tencentJson = null;
            if (this.tencentInfo != null) {
                tencentJson = this.tencentInfo.generate();
            }
            if (tencentJson != null) {
                data.put("tencent", new JSONObject(tencentJson));
            }
            // Wrapping the map in a JSONObject nests the sub-objects instead of embedding them as
            // strings.
            result = new JSONObject(data).toString();
        }
        catch (JSONException ex) {}
        catch (IOException ex) {}
        return result;
    }
    
    protected abstract String getGameKey();
    
    protected abstract String getGameId();
    
    protected abstract String getUserId();
    
    protected abstract long getTimestamp();
    
    protected abstract BackgroundTask.Credentials loadCachedLogin();
    
    protected abstract String getProtocolVersion();
    
    protected abstract void onTokenReceived(final String accessToken, final String refreshToken);
    
    protected abstract String getSdkVersion();
    
    private String getPkgVersionCode() {
        return this.packageInfo.get("pkg_version_code");
    }
    
    public final String getPkgName() {
        return this.packageInfo.get("pkg_name");
    }
    
    /**
     * Toasts are shown unless channel info exists and disables them; the formatted variant below
     * does not check that setting.
     */
    public void makeToast(final String message) {
        if (this.channelInfo == null || this.channelInfo.toastEnabled) {
            this.mainHandler.post(new ToastRunnable(this, message));
        }
    }
    
    public void makeToast(final String message, final Object... args) {
        this.mainHandler.post(new FormattedToastRunnable(this, message, args));
    }
    
    public final void post(final Runnable runnable) {
        this.mainHandler.post(runnable);
    }
    
    private void removeCallbacks(final Runnable runnable) {
        this.mainHandler.removeCallbacks(runnable);
    }
    
    private void postDelayed(final Runnable runnable, final long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }
    
    public final Context getContext() {
        return this.context;
    }
    
    public final void setRenrenInfo(final RenrenInfo renrenInfo) {
        this.renrenInfo = renrenInfo;
    }
    
    public final String getPhoneNumber() {
        return DeviceUtils.getPhoneNumber();
    }
    
    private boolean checkPermission(final String permission) {
        return DeviceUtils.hasPermission(this.context, permission);
    }
    
    public final boolean hasStoragePermission() {
        return DeviceUtils.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
    
    public final Logger getLogger() {
        return this.logger;
    }
    
    private SessionListener getCallback() {
        return this.callback;
    }
    
    /**
     * commit writes synchronously, so these setters block the calling thread on disk IO.
     */
    public final void putString(final String key, final String value) {
        this.prefs.edit().putString(key, value).commit();
    }
    
    /**
     * Missing keys read as null for strings, false for flags and -1 for numbers.
     */
    public final String getString(final String key) {
        return this.prefs.getString(key, (String)null);
    }
    
    public final void setFlag(final String key, final boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }
    
    public final boolean getFlag(final String key) {
        return this.prefs.getBoolean(key, false);
    }
    
    public final void putInt(final String key, final int value) {
        this.prefs.edit().putInt(key, value).commit();
    }
    
    public final int getInt(final String key) {
        return this.prefs.getInt(key, -1);
    }
    
    public final void putLong(final String key, final long value) {
        this.prefs.edit().putLong(key, value).commit();
    }
    
    public final long getLong(final String key) {
        return this.prefs.getLong(key, -1L);
    }
    
    public final void removeKey(final String key) {
        this.prefs.edit().remove(key).commit();
    }
    
    /**
     * The passed callback is not used; the result is reported through TokenRefreshListener.
     */
    public final void refreshAccessToken(final AccessTokenInfo.Callback callback) {
        if (Config.DEBUG) {
            Log.i("refreshAccessToken", "begin to refresh access token...");
        }
        final BackgroundTask backgroundJob = TaskFactory.create(4);
        backgroundJob.setListener(new TokenRefreshListener(this, null));
        backgroundJob.start();
    }
    
    /**
     * An empty configured locale falls back to the device: Chinese in China gives zh_CN, other
     * Chinese gives zh_TW, English gives en_US, anything else zh_CN. A configured value outside
     * those three also becomes zh_CN.
     */
    public final String getLocale() {
        String locale = this.getConfigValue("locale");
        if (locale.equals("")) {
            locale = "zh_CN";
            final Locale defaultLocale = Locale.getDefault();
            final String country = defaultLocale.getCountry();
            final String language = defaultLocale.getLanguage();
            if (Locale.CHINESE.getLanguage().equals(language)) {
                locale = (Locale.CHINA.getCountry().equals(country) ? "zh_CN" : "zh_TW");
            }
            else if (Locale.ENGLISH.getLanguage().equals(language)) {
                locale = "en_US";
            }
        }
        else if (!locale.equals("zh_CN") && !locale.equals("zh_TW") && !locale.equals("en_US")) {
            locale = "zh_CN";
        }
        return locale;
    }
    
    /**
     * Static device fields are computed once per process; ip, network type and location are
     * refreshed on every call, so the returned shared map changes under earlier callers.
     */
    private static HashMap<String, String> buildDeviceInfo(final Context context) {
        if (LibraryImpl.deviceInfoCache == null) {
            (LibraryImpl.deviceInfoCache = new HashMap<String, String>()).put("device_brand", Build.BRAND);
            LibraryImpl.deviceInfoCache.put("device_model", Build.MODEL);
            LibraryImpl.deviceInfoCache.put("device_system_version", Build.VERSION.RELEASE);
            LibraryImpl.deviceInfoCache.put("resolution", DeviceUtils.getResolution(context));
            LibraryImpl.deviceInfoCache.put("udid", DeviceUtils.getUdid(context));
            LibraryImpl.deviceInfoCache.put("cpu_freq", Long.toString(DeviceUtils.getCpuFrequency()));
            LibraryImpl.deviceInfoCache.put("google_account", DeviceUtils.getGoogleAccount());
            LibraryImpl.deviceInfoCache.put("phone_number", DeviceUtils.getPhoneNumber());
        }
        LibraryImpl.deviceInfoCache.put("ip", getIpAddress());
        LibraryImpl.deviceInfoCache.put("network_type", DeviceUtils.getNetworkType(context));
        LibraryImpl.deviceInfoCache.put("location", getUnknownValue());
        return LibraryImpl.deviceInfoCache;
    }
    
    public final void releaseResources() {
    }
    
    public final String getUdid() {
        if (this.udid == null) {
            this.udid = DeviceUtils.getUdid(this.context);
        }
        return this.udid;
    }
    
    public final Activity getActivity() {
        return this.activity;
    }
    
    public final String getAppVersion() {
        return this.packageInfo.get("pkg_version");
    }
    
    public final String getImei() {
        return DeviceUtils.getImei(this.context);
    }
    
    public final String getGoogleAccount() {
        return DeviceUtils.getGoogleAccount();
    }
    
    public final String getResolution() {
        return DeviceUtils.getResolution(this.context);
    }
    
    @Override
    public String getUserAgent() {
        // The static part of the user agent is built once and cached; a later channel or locale
        // change is not reflected until userAgent is reset to null.
        if (this.userAgent == null) {
            final String release = Build.VERSION.RELEASE;
            final String channelId = this.getChannelId();
            final StringBuilder sb = new StringBuilder(256);
            final HashMap<String, String> deviceInfo = buildDeviceInfo(this.context);
            sb.append("SkyNet/").append(this.getSdkVersion()).append("(android").append(":").append(release).append(";package").append(":").append(this.context.getPackageName()).append(";lang").append(":").append(this.getLocale()).append(";app_version").append(":").append(this.getAppVersion()).append(";channel").append(":").append(channelId).append(";");
            sb.append("device_brand").append(":").append(deviceInfo.get("device_brand")).append(";device_model").append(":").append(deviceInfo.get("device_model")).append(";resolution").append(":").append(deviceInfo.get("resolution")).append(";udid").append(":").append(deviceInfo.get("udid")).append(";cpu_freq").append(":").append(deviceInfo.get("cpu_freq")).append(";google_account").append(":").append(deviceInfo.get("google_account")).append(";phone_number").append(":").append(deviceInfo.get("phone_number")).append(";");
            // The app name is URL-encoded because it can hold characters that would break the
            // semicolon-separated key:value list.
            sb.append("game_name").append(":").append(URLEncoder.encode(DeviceUtils.getAppName(this.context))).append(";");
            sb.append("encoded").append(":true").append(";").append("sdk_version").append(":").append(this.getProtocolVersion()).append(";").append("imei").append(":").append(DeviceUtils.getImei(this.context)).append(";").append("location").append(":").append(getUnknownValue()).append(";");
            this.userAgent = sb.toString();
        }
        // network_type is appended fresh on each call and closes the parenthesis opened after the
        // SDK version.
        return new StringBuilder(2).append(this.userAgent).append("network_type:").append(DeviceUtils.getNetworkType(this.context)).append(")").toString();
    }
    
    @Override
    public final String getAppKey() {
        // Valid only after attach has stored the credentials; before that activityCallback is
        // null.
        return this.activityCallback.appKey;
    }
    
    @Override
    public final String getAppSecret() {
        return this.activityCallback.appSecret;
    }
    
    @Override
    public final String getAccessToken() {
        return this.accessToken;
    }
    
    @Override
    public final String getRefreshToken() {
        return this.refreshToken;
    }
    
    @Override
    public final boolean isAccessTokenReady() {
        return this.accessTokenReady;
    }
    
    @Override
    public final String getDeviceName() {
        return DeviceUtils.getDeviceName(this.context);
    }
    
    @Override
    public final String getNetworkType() {
        return DeviceUtils.getNetworkType(this.context);
    }
    
    private static String getIpAddress() {
        return DeviceUtils.getIpAddress();
    }
    
    private static String getUnknownValue() {
        return "unknown";
    }
    
    public final boolean hasNetwork() {
        return DeviceUtils.isNetworkAvailable(this.context);
    }
    
    static {
        LibraryImpl.FLAG_CHECK_UPDATE_TYPE = 100;
        LibraryImpl.TYPE_VERSION_CHECK = 101;
        LibraryImpl.TYPE_LOGIN_ENTRY = 800;
        LibraryImpl.TYPE_LOGIN_EXIT = 801;
        LibraryImpl.NO_VALUE = "-1";
    }
    
    /**
     * Relays update-check results from the request callback to the outer instance's overridable
     * hooks.
     */
    static class UpdateCheckListener
    {
        final LibraryImpl outer;
        
        UpdateCheckListener(final LibraryImpl outer) {
            this.outer = outer;
        }
        
        public void onUpdateForced() {
            this.outer.onForcedUpdate(this.outer.updateInfo);
            if (Config.DEBUG) {
                Log.i("LibraryImpl", "check update result, forced to update.");
            }
        }
        
        public void onUpdateAvailableResult() {
            if (Config.DEBUG) {
                Log.i("LibraryImpl", "check update result, has available update.");
            }
            this.outer.onUpdateAvailable(this.outer.updateInfo);
        }
        
        public void onUpdateLatest() {
            if (Config.DEBUG) {
                Log.i("LibraryImpl", "check update result, the app is latest.");
            }
        }
        
        public void onUpdateFailed(final AccountError accountError) {
            if (Config.DEBUG) {
                Log.i("LibraryImpl", "check update result, failed");
            }
            onUpdateCheckFailed();
        }
    }
    
    /**
     * Receives the outcome of loginAsync.
     */
    public interface LoginCallback
    {
        void onLoginSuccess(final AccountResult result);
        
        void onLoginError(final AccountError error);
    }
}
