/*
 * Exposes the SDK's payment, charge-page, redeem, exit and sound APIs as static methods that
 * mostly queue their work on one background HandlerThread and report results through
 * caller-supplied callbacks. initialize must be called first: it creates that thread, stores
 * credentials in AppEnvironment, runs PluginManager.initAll and only then sets
 * sHasInitializingDone, while many other entry points throw IllegalStateException as long as
 * sApiHandler is still null. The thread's looper runs posted tasks one at a time in post order, so
 * a call made right after initialize still runs after the init task has finished. The work itself
 * is delegated to the plugins registered as "payment" and "standard" or to PaymentPlugin, and many
 * results are handed back to the main thread through sMainHandler. A few queries answer
 * synchronously with fixed defaults until initializing is done, and the server queries go straight
 * through ApiClient and the shared answer helper.
 */
package com.privebex.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.google.gson.JsonObject;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.database.DbNameProvider;
import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.internal.BaseModel;
import com.privebex.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.privebex.lib.plugin.interfaces.OnAppInitListener;
import com.privebex.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.privebex.lib.plugin.interfaces.PaymentInterface;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;
import com.privebex.lib.plugin.interfaces.StandardInterface;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract and holding only static members and nested types, so it works as a namespace
 * that callers never instantiate directly.
 */
public abstract class PriveBex {

    /**
     * Tag for every android.util.Log call in this class; LogUtil.debug gets it too.
     */
    private static final String TAG = "PriveBexApi";

    public static final int PAY_AFTER_CREATED = 2;
    public static final int PAY_BEFORE_CREATED = 1;

    /**
     * The game keeps its last sound setting (returned when the payment type is not "cm").
     */
    public static final int SOUND_STATUS_LAST_SET = 3;
    /**
     * Sound in-game is on ("cm" payment type).
     */
    public static final int SOUND_STATUS_ON = 1;
    /**
     * Sound in-game is off ("cm" payment type).
     */
    public static final int SOUND_STATUS_OFF = 2;


    static {
        // Runs once, when the class is first loaded, so LibConfig is set up before any static
        // method here, including initialize, executes.
        LibConfig.init();
    }

    /**
     * Null until the first initialize call and never reset afterwards. A non-null value only means
     * initialize was called, not that the init task has finished; that is tracked separately by
     * sHasInitializingDone.
     */
    protected static Handler sApiHandler;

    /**
     * Bound to the main looper when the class loads, so every Runnable posted here runs on the UI
     * thread; callbacks that must touch UI go through it.
     */
    protected static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true only at the end of the init task, after PluginManager.initAll succeeded. The
     * synchronous queries read it to decide whether to return their defaults, and onResume and
     * onPause drop their work while it is false.
     */
    protected static boolean sHasInitializingDone;


    /**
     * Guards entry points that need the worker thread. It only checks that initialize was called;
     * tasks posted afterwards still wait behind the init task because they share its looper.
     */
    protected static void checkInit() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
    }

    /**
     * Initializes the SDK.
     *
     * @param activity Main Activity.
     * @param settings PriveBexSettings object.
     * @param si       Notified on the UI thread when initializing has completed.
     */
    public static void initialize(final Activity activity, final PriveBexSettings settings, final SkynetInterface si) {
        // The worker thread is created only on the first call; later calls reuse it but still post
        // another complete init task.
        if (sApiHandler == null) {
            // A single background-priority thread, so all SDK work posted through sApiHandler is
            // serialized rather than run in parallel.
            final HandlerThread handlerThread = new HandlerThread("pay_api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the handler is usable as soon as this returns.
            sApiHandler = new Handler(handlerThread.getLooper());
        }

        // The init task runs on the worker thread in a fixed order: database migration, credential
        // storage, activity registration, plugin setup, completion flag, caller notification,
        // plugin onAppInit, then the stats session.
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                long startTime = System.currentTimeMillis();
                // Logs the raw start timestamp in milliseconds; the same value is reused below to
                // time the migration and, in debug builds, the whole init.
                Log.d(TAG, startTime+"");
                // Runs first, so a database copied from the older name exists before the
                // environment and plugins are set up.
                initDatabase2NewVersion(activity);
                long endTime = System.currentTimeMillis();
                Log.d(TAG, "initDatabase2NewVersion take time:"+(endTime-startTime));

                AppEnvironment env = AppEnvironment.getInstance(activity);
                // Credentials from the settings object are stored under fixed keys and written
                // with the single commit below; later steps and plugins read them back from
                // AppEnvironment.
                env.put("consumer_key", settings.consumerKey);
                env.put("consumer_secret", settings.consumerSecret);
                env.put("channel_id", settings.channelId);
                env.put("is_token_ready", true);  // marked as access token initiated
                env.commit();

                // Registers the activity as the current one; the charge-page and two-argument
                // purchase calls later take their Activity from AppEnvironment.getCurrentActivity
                // instead of a parameter.
                env.updateActivity(activity);
                env.initForActivity(activity);
                LibConfig.initWithActivity(activity);

                PluginManager pmgr = PluginManager.getInstance(activity);
                // A false result throws out of the Runnable uncaught, so sHasInitializingDone
                // stays false, si is never notified and none of the remaining init steps run.
                if (!pmgr.initAll()) {
                    throw new RuntimeException("See logs above");
                }
                // Set before the caller is notified, so isSdkInitCompleted already returns true
                // inside onSdkInitializeCompleted.
                sHasInitializingDone = true;

                if (si != null) {
                    // Posted from the worker thread to the UI thread; it is queued before the
                    // plugins' onAppInit tasks, which are posted by the call below.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            si.onSdkInitializeCompleted();
                        }
                    });
                }
                // The one-argument overload, which records the apk metadata and dispatches
                // onAppInit to the plugins on the main thread.
                PriveBex.initialize(activity);

                if (LibConfig.debug) {
                    // Measures the whole init task, including plugin setup, from the startTime
                    // taken at its beginning; logged only in debug builds.
                    long now = System.currentTimeMillis();
                    long t = (now - startTime);
                    Log.i("Skynet", "cost about " + t + " ms in initializing process");
                    Log.i("Skynet", "SDK_VERSION=" +AppEnvironment.getInstance().getSdkVersion());
                }
                // Starts the stats session with the app's version name and the consumer key; the
                // last argument is an empty string.
                StatsReporter.startSession(activity, NetworkUtil.getVersionName(activity), settings.consumerKey, "");
            }
        };

        // Returns at once; callers learn about completion through si or by polling
        // isSdkInitCompleted.
        sApiHandler.post(taskVar);
    }

    /**
     * Setups the user account information. If the information was changed,
     * this method should be called again in order to tell SDK about the change.
     *
     * @param activity Main activity.
     * @param account  Account information for SDK to operate.
     */
    public static void setAccountInfo(final Activity activity, final PriveBexAccount account) {
        // Same guard as checkInit, written inline.
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                AppEnvironment env = AppEnvironment.getInstance(activity);
                // Tokens and ids are written and committed before the payment plugin is told about
                // the login, so the plugin reads the new account values.
                env.put("access_token", account.accessToken);
                env.put("token_secret", account.accessTokenSecret);
                env.put("user_id", account.userId);
                env.put("game_id", account.gameId);
                // Sets the same flag the init task sets, after the account values have been
                // replaced.
                env.put("is_token_ready", true);  // marked as access token initiated
                env.commit();

                // Runs on the worker thread, after any init task posted earlier, so the payment
                // plugin is already created when it is fetched here.
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                pm.onUserLogin();

                // Tags later stats events with the new user id.
                StatsReporter.setUserId(account.userId);
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * Registers a payment plugin class for the given method; queued on the worker thread so it
     * runs after the init task that was posted before it.
     */
    public static void registerPaymentPlugin(final Context context, final Class<? extends DynamicPaymentPlugin> cls,
                                             final PaymentMethod paymentMethod) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {

                PluginManager pm = PluginManager.getInstance(context);
                pm.registerPlugin(context, cls, paymentMethod);
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * 数据库升级：把旧的 skynetV2 数据库复制为当前的数据库名
     */
    static void initDatabase2NewVersion(Context ctx){
        // The target name comes from DbNameProvider; the source name is fixed. If both names are
        // equal, the target already exists whenever the source does, so no copy happens.
        String dbName = DbNameProvider.getDatabaseName();
        // java.io.File normalizes the repeated slashes, so this resolves to
        // /data/data/<package>/databases/skynetV2.
        String oldDbFilePath = "//data/data/" + "/" + ctx.getPackageName() + File.separator + "databases" + File.separator + "skynetV2";
        File oldDbFile = new File(oldDbFilePath);
        String oldDbFilePath2New = "//data/data/" + "/" + ctx.getPackageName() + File.separator + "databases"+ File.separator + dbName;
        File oldDbFile2New = new File(oldDbFilePath2New);

        // The copy runs only when the old file exists and the new one does not, so an existing
        // current database is never overwritten and a completed copy is not repeated.
        if (oldDbFile.exists() && !oldDbFile2New.exists()){
            FileInputStream oldDbFileInput = null;
            FileOutputStream oldDbFileOutput = null;
            try {
                oldDbFileInput = new FileInputStream(oldDbFile);
                oldDbFileOutput = new FileOutputStream(oldDbFile2New);

                // Copies in 1024-byte chunks, writing only the n bytes each read returned; a
                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int n;
                while ((n = oldDbFileInput.read(buffer)) != -1) {
                    oldDbFileOutput.write(buffer, 0, n);
                }
                oldDbFileOutput.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A failure mid-copy removes the partial target, so the exists check above lets
                // the next call try the copy again.
                e.printStackTrace();
                oldDbFile2New.delete();
            }finally {
                // Each stream is closed in its own try, so a failure closing the input does not
                // stop the output from being closed.
                if (oldDbFileInput != null){
                    try {
                        oldDbFileInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (oldDbFileOutput != null){
                    try {
                        oldDbFileOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called from the init task on the worker thread; the apk metadata is recorded first, then
     * each plugin's onAppInit is posted to the main thread.
     */
    static void initialize(final Activity activity) {
        initRequestApkMeta(activity);

        PluginManager pm = PluginManager.getInstance(null);
        // Asks the plugin manager for the plugins of this listener type; the instanceof check
        // below still skips any entry that does not implement it.
        List<PluginBaseInterface> plugins = pm.getPlugins(OnAppInitListener.class);

        for (final PluginBaseInterface plugin : plugins) {
            if (!(plugin instanceof OnAppInitListener)) {
                continue;
            }

            // Each plugin gets its own main-thread task, posted in list order, so onAppInit runs
            // on the UI thread one plugin at a time.
            sMainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Plugins that are not payment plugins always get onAppInit; payment plugins
                    // get it only when isEnabled returns true, otherwise a warning naming the
                    // class is logged.
                    if (!(plugin instanceof PaymentInterface)) {
                        ((OnAppInitListener) plugin).onAppInit(activity);
                    } else {
                        PaymentInterface paymentPlugin = (PaymentInterface) plugin;
                        if (paymentPlugin.isEnabled()) {
                            ((OnAppInitListener) plugin).onAppInit(activity);
                        } else {
                            Log.w(TAG, paymentPlugin.getClass().getSimpleName() + " is not enabled");
                        }
                    }

                }
            });
        }
    }

    /**
     * Forwards the flag to the payment plugin on the worker thread, so it takes effect after any
     * tasks posted before it.
     */
    public static void setCharegeOnce(final boolean chargeOnce) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                pm.setCharegeOnce(chargeOnce);

            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * Merges the package name (pk), version name (gv), SDK version (sv) and client id (ic) into
     * the "a_meta" map kept in AppEnvironment.
     */
    private static void initRequestApkMeta(final Activity activity){
        final HashMap<String, String> infoHashMap = new HashMap<String, String>();
        infoHashMap.put("pk", activity.getPackageName());
        infoHashMap.put("gv", NetworkUtil.getVersionName(activity));
        infoHashMap.put("sv", AppEnvironment.getInstance().getSdkVersion());
        String client_id = AppEnvironment.getInstance().getClientId();
        infoHashMap.put("ic",client_id);
        // An existing map is reused: entries under other keys are kept, and pk, gv, sv and ic are
        // overwritten with the current values.
        Map<String,String> env_a_meta = (Map<String, String>) AppEnvironment.getInstance().get("a_meta");
        // The first call finds no stored map and starts with an empty one.
        if (env_a_meta == null){
            env_a_meta = new HashMap<String, String>();
        }
        env_a_meta.putAll(infoHashMap);
        AppEnvironment.getInstance().put("a_meta",env_a_meta);
    }


    /**
     * Makes a product purchase request. This triggers a payment UI to appear, and let the user finish the payment process.
     * The <code>callback</code> will be invoked on the main thread.
     *
     * @param activity          Main activity.
     * @param productIdentifier Identifier of the product to be purchased.
     * @param callback          Callback object.
     */
    public static void purchaseProduct(final Activity activity, final String productIdentifier, final int point, final PurchaseCallback callback) {

        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // The stats event is logged on the caller's thread at call time, before the purchase task
        // is queued.
        StatsReporter.logEvent(StatsReporter.EVENT_PURCHASE, StatsReporter.SOURCE_SDK_API);
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");

                // Turns the plugin's result into the caller's callback on the main thread: status
                // OK means success, every other status is reported as failure together with the
                // result message.
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        final PluginResult.Status status = result.getStatus();
                        final String message = result.getMessage();

                        if (callback != null) {
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (status == PluginResult.Status.OK) {
                                        callback.onPurchaseSucceeded(productIdentifier);
                                    } else {
                                        callback.onPurchaseFailed(productIdentifier, message);
                                    }
                                }
                            });
                        }
                    }
                };

                // Passes a fixed -1 price and nulls for description, extra info and server id,
                // unlike the charge overloads, which forward the caller's values.
                pm.purchaseProduct(activity, productIdentifier, -1, null, null, null,point, resultHandler);
            }
        };

        sApiHandler.post(taskVar);
    }


    /**
     * Makes a product purchase request. This method will show a interface about the product which you will charge , and you can choose your charge method.
     * The <code>callback</code> is invoked on the SDK's worker thread.
     * @param identify              Identifier of the product to be purchased.
     * @param price             Price of the goods to be purchased.
     * @param productDes        A description for the product.
     * @param extral_info       Developer Defines additional data to map order to your business order and user
     * @param productServerID   Your product ID
     * @param callback          Callback object.
     */
    public static void purchaseProduct(final String identify, final float price, final String productDes, final String extral_info, final String productServerID,
                                       final int point, final ChargeCallback callback) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                // The callback is called directly on whatever thread invokes this handler, not
                // posted to sMainHandler.
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        final PluginResult.Status status = result.getStatus();
                        // Both CREATED_ORDER and OK are treated as a created order; the raw
                        // message must then be a JsonObject carrying "order_id". Any other status
                        // ends the page with onChargePageFinished.
                        if(status == PluginResult.Status.CREATED_ORDER || status == PluginResult.Status.OK){
                            final JsonObject rawMsg = (JsonObject) result.getRawMessage();
                            final String order_id = rawMsg.get("order_id").getAsString();
                            if (callback != null) {
                                // The caller's extra info and product server id are echoed back
                                // together with the order id from the result.
                                callback.onOrderCreated(extral_info,productServerID,order_id);
                            }
                        } else {
                            if(callback != null) {
                                callback.onChargePageFinished();
                            }
                        }
                    }
                };
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                // The activity comes from AppEnvironment, last set by initialize,
                // setCurrentActivity, onResume or onPause, rather than from a parameter.
                Activity current = AppEnvironment.getInstance().getCurrentActivity();
                pm.purchaseProduct(current, identify, price, productDes, extral_info, productServerID,point, resultHandler);
            }
        };
        sApiHandler.post(taskVar);
    }

    /**
     * 退出确认弹框。支付sdk未初始化时直接回调 onExitConfirmed()。
     *
     * @param activity Main activity.
     * @param callback Callback to be invoked.
     */
    public static void showExit(final Activity activity, final ExitCallback callback) {
        // The call is logged before the init check, so it also appears when the SDK was never
        // initialized.
        Log.i(TAG, "showExit");
        if (sApiHandler == null) {
            if (callback != null) {
                callback.onExitConfirmed();
            }
            return;
        }
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                // Delivered on the main thread: status OK confirms the exit, any other status
                // cancels it.
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        if (callback != null) {
                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getStatus() == PluginResult.Status.OK) {
                                        callback.onExitConfirmed();
                                    } else {
                                        callback.onExitCanceled();
                                    }
                                }
                            });
                        }

                    }
                };

                // The exit dialog is shown by the plugin registered as "standard", not by the
                // payment plugin.
                StandardInterface _standard = (StandardInterface) PluginManager.getInstance(null).getPlugin("standard");
                _standard.showExit(activity, resultHandler);
            }
        };

        sApiHandler.post(taskVar);
    }


    /**
     * Show  charge&purchase page to let the user choose the charge method.
     *
     * @param productPrice      Price of the goods to be purchased.
     * @param productDes        A description for the product.
     * @param extral_info       Developer Defines additional data to map order to your business order and user
     * @param productServerID   Your product ID
     * @param callback          Callback object.
     */
    public static void showChargePage(final float productPrice, final String productDes, final String extral_info, final String productServerID,
                                      final int point, final ChargeCallback callback) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Logged on the caller's thread before the task is queued.
        StatsReporter.logEvent(StatsReporter.EVENT_CHARGE_PAGE, StatsReporter.SOURCE_SDK_API);
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        PluginResult.Status status = result.getStatus();
                        // Only CREATED_ORDER counts as an order here; status OK falls through to
                        // onChargePageFinished.
                        if (status == PluginResult.Status.CREATED_ORDER){
                            try {
                                // extral_info, order_id and server_id are all required; a missing
                                // key or a non-JsonObject message throws, is caught and printed,
                                // and then the callback is not called at all.
                                JsonObject message = (JsonObject) result.getRawMessage();
                                String extra_info = message.get("extral_info").getAsString();
                                String orderId = message.get("order_id").getAsString();
                                String serverId = message.get("server_id").getAsString();
                                if(callback != null) {
                                    callback.onOrderCreated(extra_info,serverId,orderId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == PluginResult.Status.TOKEN_EXPIRED && callback instanceof ChargeCallbackV2) {
                            ((ChargeCallbackV2) callback).onChargePageFinished(-10, result.getMessage());
                        } else {
                            if(callback != null) {
                                callback.onChargePageFinished();
                            }
                        }
                    }
                };
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                Activity current = AppEnvironment.getInstance().getCurrentActivity();
                // The same fixed identifier as CHARGE_PRODUCT; the caller's price, description,
                // extra info and server id distinguish the charge.
                String productIdentifier = "com.talvetro.online.charge.product.1409536810446";
                pm.purchaseProduct(current, productIdentifier, productPrice, productDes, extral_info, productServerID,point,resultHandler);
            }
        };
        sApiHandler.post(taskVar);
    }


    /**
     * Show  charge&purchase page to let the user choose the charge method.
     * @param extral_info       Developer Defines additional data to map order to your business order and user
     * @param productServerID   Your product ID
     * @param callback          Callback object.
     *
     */
    public static void showChargePage(final String extral_info, final String productServerID, final int point,
                                      final ChargeCallback callback) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        StatsReporter.logEvent(StatsReporter.EVENT_CHARGE_PAGE, StatsReporter.SOURCE_SDK_API);
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PluginResultHandler resultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        PluginResult.Status status = result.getStatus();
                        // Unlike the priced overload, order_id is optional here: a missing key
                        // leaves it as the empty string, while extral_info and server_id must be
                        // present or the exception is caught and the callback is skipped.
                        if (status == PluginResult.Status.CREATED_ORDER){
                            try {
                                JsonObject message = (JsonObject) result.getRawMessage();
                                String extra_info = message.get("extral_info").getAsString();
                                String orderId = "";
                                if (message.has("order_id")) {
                                    orderId = message.get("order_id").getAsString();
                                }
                                String serverId = message.get("server_id").getAsString();
                                if(callback != null) {
                                    callback.onOrderCreated(extra_info,serverId,orderId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if(callback != null) {
                                callback.onChargePageFinished();
                            }
                        }
                    }
                };
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                Activity current = AppEnvironment.getInstance().getCurrentActivity();
                String productIdentifier = "com.talvetro.online.charge.product.1409536810446";
                // No price or description is sent (-1 and null); only the extra info, server id
                // and point are forwarded.
                pm.purchaseProduct(current, productIdentifier, -1, null, extral_info, productServerID,point,resultHandler);
            }
        };
        sApiHandler.post(taskVar);
    }

        /**
         * Gets all givens of the product purchased by the user.
         * Returns "[]" before initializing has completed.
         *
         * @param productId The identifier of the product.
         */
    public static String getGivensForProduct(String productId) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Answered synchronously; before the init task has finished, the caller gets "[]" plus a
        // warning instead of the plugin's data.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return "[]";
        }

        // Runs on the caller's thread rather than the worker thread, so it reads whatever state
        // the payment plugin holds at that moment.
        PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
        String returnString = pm.getGivensForProduct(productId);
        return returnString;
    }


    public static void getGivensListForProduct(final SkynetCallBack skynetCallBack){
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Before init completes, onFailed is called right away on the caller's thread with an
        // empty message, and nothing is queued.
        if (!sHasInitializingDone) {
            printUninitWarning();
            skynetCallBack.onFailed("");
            return;
        }
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                // The result is passed on from whatever thread the plugin calls back on: status OK
                // goes to onSucceeded, any other status to onFailed, both with the result message.
                pm.getGivensListForProduct(new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        String msg = result.getMessage();
                        if (result.getStatus() == PluginResult.Status.OK) {
                            if (skynetCallBack != null) {
                                skynetCallBack.onSucceeded(msg);
                            }
                        } else {
                            if (skynetCallBack != null) {
                                skynetCallBack.onFailed(msg);
                            }
                        }
                    }
                });
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * Abstract callback class with a success and a failure method; getGivensListForProduct is its
     * user here.
     */
    public static abstract class SkynetCallBack{

        public abstract void onSucceeded(String msg);

        public abstract void onFailed(String msg);
    }

    /**
     * Checks if the product has been purchased by the user.
     * Returns <code>false</code> before initializing has completed.
     *
     * @param productIdentifier The identifier of the product.
     */
    public static boolean isProductPurchased(String productIdentifier) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Returns false before initializing is done, so callers cannot tell "not purchased" from
        // "not ready" by this value alone.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }

        // Queried synchronously on the caller's thread.
        PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
        boolean returnValue = pm.isProductPurchased(productIdentifier);
        return returnValue;
    }

    private static void printUninitWarning() {
        // Shared by the synchronous queries that return defaults before init completes.
        Log.w(TAG, "should call this method after isSdkInitCompleted() returned true");
    }

    /**
     * Sets current Activity. If it changes, be sure to invoke this method again.
     *
     * @param activity Current Activity.
     */
    public static void setCurrentActivity(final Activity activity) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }

        // Queued, so the new activity is recorded only after earlier worker tasks have run.
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                AppEnvironment.getInstance().updateActivity(activity);
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * Returns a flag to indicate if API initializing has finished. After successful initializing, you can call
     * other APIs.
     *
     * @return <code>true</code> if initializing has finished.
     */
    public static boolean isSdkInitCompleted() {
        // True only once the init task has passed PluginManager.initAll; it stays false if that
        // step threw.
        return sHasInitializingDone;
    }



    /**
     * Return if redeem is enabled.
     * @return always true.
     * @deprecated
     */
    @Deprecated
    public static boolean isRedeemEnabled() {
        return true;
    }

    /**
     * Redeem code
     * The <code>listener</code> will be invoked on the main thread.
     *
     */
    public static void showRedeemView(final Activity activity, final RedeemListener listener) {
        // Unlike showExit, this throws when initialize was never called.
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        Log.i(TAG, "showRedeemView was called!");
        LogUtil.debug(TAG, "showRedeemView showRedeemView");
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                // Results are posted to the main thread: status OK calls onRedeemSucceed, any
                // other status onRedeemFail, each with the result message.
                PluginResultHandler redeemResultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {

                        if (listener != null) {

                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getStatus() == PluginResult.Status.OK) {
                                        listener.onRedeemSucceed(result.getMessage());
                                    } else {
                                        listener.onRedeemFail(result.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                // The payment plugin shows the redeem view with the activity passed in, not the
                // one stored in AppEnvironment.
                pm.showRedeemView(activity, redeemResultHandler);
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * request the redeem result from redeem server.
     * The <code>listener</code> will be invoked on the main thread.
     * @param activity Main Activity.
     * @param redeemCode Input redeem code.
     * @param listener Callback object.
     */
    public static void getRedeemResult(final Activity activity,final String redeemCode, final RedeemListener listener) {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        Log.i(TAG, "getRedeemResult was called!");
        LogUtil.debug(TAG, "getRedeemResult showRedeemView");
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                // Same mapping as in showRedeemView: OK succeeds, anything else fails, delivered
                // on the main thread.
                PluginResultHandler redeemResultHandler = new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {

                        if (listener != null) {

                            sMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getStatus() == PluginResult.Status.OK) {
                                        listener.onRedeemSucceed(result.getMessage());
                                    } else {
                                        listener.onRedeemFail(result.getMessage());
                                    }
                                }
                            });
                        }
                    }
                };
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                // The code typed by the user is passed last, after the result handler.
                pm.getRedeemResult(activity, redeemResultHandler, redeemCode);
            }
        };

        sApiHandler.post(taskVar);
    }

    public static void setCustomVersion(final String version) {
        // Needs initialize to have run, since the task is posted to sApiHandler without the guard
        // the other methods use.
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                pm.setCustomVersion(version);
            }
        };

        sApiHandler.post(taskVar);
    }

    /**
     * @deprecated use getSoundStatus instead
     */
    @Deprecated
    public static boolean isSoundEnabled() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Before init completes this reports sound as enabled.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return true;
        }

        // Answered synchronously by the "standard" plugin on the caller's thread.
        StandardInterface _standard = (StandardInterface) PluginManager.getInstance(null)
                .getPlugin("standard");
        return _standard.isSoundEnabled();
    }

    /**
     * get sound in-game settings
     * @return SOUND_STATUS_ON or SOUND_STATUS_OFF for the "cm" payment type, otherwise SOUND_STATUS_LAST_SET
     */
    public static int getSoundStatus() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Before init completes the game is told to keep its last setting.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return SOUND_STATUS_LAST_SET;
        }
        // Compared ignoring case, so "CM" and "cm" both select the branch that asks the "standard"
        // plugin; any other value returns SOUND_STATUS_LAST_SET.
        boolean smsFlg = AppEnvironment.getInstance().getString("pay").equalsIgnoreCase("cm");
        if(smsFlg){
            StandardInterface _standard = (StandardInterface) PluginManager.getInstance(null)
                    .getPlugin("standard");
            return _standard.isSoundEnabled() ? SOUND_STATUS_ON : SOUND_STATUS_OFF;
        }else {
            return SOUND_STATUS_LAST_SET;
        }
    }

    /**
     * Returns whether the SDK runs as the operator version.
     * Returns <code>false</code> before initializing has completed.
     *
     * @return Current state of whether the SDK implements operator UI.
     */
    public static boolean isOperaterVersion() {
        if (sApiHandler == null) {
            throw new IllegalStateException("please invoke PriveBex.initialize() first");
        }
        // Returns false before init completes, so the answer is only meaningful after
        // isSdkInitCompleted is true.
        if (!sHasInitializingDone) {
            printUninitWarning();
            return false;
        }

        StandardInterface _standard = (StandardInterface) PluginManager.getInstance(null)
                .getPlugin("standard");
        return _standard.isOperaterVersion();
    }

    /**
     * You should call this method in your Activity.onResume() method.
     *
     * @param activity Current Activity.
     */
    public static void onResume(final Activity activity) {
        // Records the resumed activity, then notifies the payment plugin; failures from the plugin
        // lookup or its onResume are ignored so a lifecycle call does not stop the task.
        final Runnable taskVar = new Runnable() {
            @Override
            public final void run() {
                AppEnvironment.getInstance().updateActivity(activity);
                try {
                    PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                    pm.onResume(activity);
                } catch (Exception e) {
                }
            }
        };

        // Calls made before init completes are dropped rather than queued, so the first onResume
        // after init is the first one the plugin sees.
        if (sHasInitializingDone) {
            sApiHandler.post(taskVar);
        }
    }

    /**
     * You should call this method in your Activity.onPause() method.
     *
     * @param activity Current Activity.
     */
    public static void onPause(final Activity activity) {
        // Same rule as onResume: pauses before init completes are ignored.
        if (sHasInitializingDone) {
            final Runnable taskVar = new Runnable() {
                @Override
                public final void run() {
                    // The paused activity is still recorded as current; the payment plugin's
                    // onPause failures are swallowed.
                    AppEnvironment.getInstance().updateActivity(activity);
                    try {
                        PaymentFrameworkInterface pm = (PaymentFrameworkInterface) PluginManager.getInstance(null).getPlugin("payment");
                        pm.onPause(activity);
                    } catch (Exception e) {
                    }
                }
            };

            sApiHandler.post(taskVar);
        }
    }

    /**
     * callback interface for get Product Info
     */
    public interface ProductListener {
        /**
         * Success hands over a Product, failure a message.
         */
        void onGetProductInfoSuccessed(Product product);

        void onGetProductInfoFail(String msg);
    }

    /**
     * Callback interface for redeem
     */
    public interface RedeemListener {
        void onRedeemSucceed(String msg);

        void onRedeemFail(String msg);
    }

    /**
     * Callback interface for purchasing product.
     */
    public interface PurchaseCallback {
        void onPurchaseSucceeded(String productId);

        void onPurchaseFailed(String productId, String message);
    }


    public interface ChargeCallback {
        /**
         * Call sites pass the order's extra info as clientjson, the product server id as
         * businessid and the order id as orderid.
         */
        void onOrderCreated(String clientjson,String businessid,String orderid);

        /**
         * Called when the page ends without an order being reported, and for results other than a
         * created order.
         */
        void onChargePageFinished();
    }


    /**
     * Callback interface for exiting application.
     */
    public interface ExitCallback {
        void onExitConfirmed();

        void onExitCanceled();
    }

    /**
     * Product object.
     */
    public class Product extends BaseModel {

        /**
         * The four product kinds as int codes 0 to 3.
         */
        public static final int TYPE_LEISURE_ACTIVATION = 0;
        public static final int TYPE_LEISURE_CONSUMABLE = 1;
        public static final int TYPE_LEISURE_SUBSCRIBE = 2;
        public static final int TYPE_ONLINE_CHARGE = 3;

        public String id;

        public String identifier;

        public String name;

        public String description;

        public String icon;

        public int type;

        public float price;

        @Override
        public String toString() {
            // Each field goes on its own line, separated by "\n\r", with price last and no
            // trailing separator; for example "Product id = 7\n\r identifier = x\n\r ... price =
            // 1.5".
            StringBuilder sb = new StringBuilder();
            sb.append("Product id = ").append(id).append("\n\r");
            sb.append(" identifier = ").append(identifier).append("\n\r");
            sb.append(" name = ").append(name).append("\n\r");
            sb.append(" description = ").append(description).append("\n\r");
            sb.append(" icon = ").append(icon).append("\n\r");
            sb.append(" type = ").append(type).append("\n\r");
            sb.append(" price = ").append(price);
            return sb.toString();
        }
    }

    /**
     * Interface to PriveBex service.
     */
    public static abstract class SkynetInterface {

        /**
         * Called when sdk initialize complete.
         */
        public void onSdkInitializeCompleted() {
        }
    }

    /**
     * Charge callback that also learns why the page finished: code -10 when the account's token
     * has expired.
     */
    public interface ChargeCallbackV2 extends ChargeCallback {
        void onChargePageFinished(int code, String msg);
    }

    /**
     * Callback of the queries (predicted method, availability, pay info, third-pay agreements,
     * SMS support); invoked on the main thread.
     */
    public interface PaymentListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }

    /**
     * Call in Application.onCreate: moves a database of the older SDK to the current name.
     */
    public static void onApplicationCreate(Context context) {
        // Fetches or creates the environment with this context, then runs the same migration the
        // init task runs, on the caller's thread.
        AppEnvironment.getInstance(context);
        // Running it here lets the copy happen before initialize; the later call in the init task
        // then finds the target already present and skips it.
        initDatabase2NewVersion(context);
    }

    /**
     * Buys the product with the given method at its price times discount.
     */
    public static void purchaseProduct(final Activity activity, final String productIdentifier, final int methodId,
                                       final float discount, final PurchaseCallback callback) {
        // Throws if initialize was never called; otherwise the purchase runs on the worker thread
        // after earlier tasks.
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the PaymentPlugin instance directly instead of looking up "payment" through
                // PluginManager, and passes the caller's method id and discount.
                PaymentPlugin pm = PaymentPlugin.getInstance();
                pm.purchaseProduct(activity, productIdentifier, methodId, discount, new PluginResultHandler() {
                    // A null callback drops the result; otherwise it is posted to the main thread,
                    // with OK reported as success and any other status as failure carrying the
                    // message.
                    @Override
                    public void onHandlePluginResult(final PluginResult result) {
                        if (callback == null) {
                            return;
                        }
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result.getStatus() == PluginResult.Status.OK) {
                                    callback.onPurchaseSucceeded(productIdentifier);
                                } else {
                                    callback.onPurchaseFailed(productIdentifier, result.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /** The method the charge page would pay with, as {"methodId","name"}. */
    public static void getPredictPayment(PaymentListener listener) {
        // Predicts for the fixed charge product.
        getPredictPayment(CHARGE_PRODUCT, listener);
    }

    /** The method a purchase of the product would pay with, as {"methodId","name"}. */
    public static void getPredictPayment(final String productIdentifier, final PaymentListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the method with the highest priority; the strict comparison keeps the
                // first of equal ones, so priorities 3, 5, 5 pick the first method with 5.
                PaymentMethod best = null;
                for (PaymentMethod m : PaymentPlugin.getInstance().getAvailableMethods(productIdentifier)) {
                    if (best == null || best.priority < m.priority) {
                        best = m;
                    }
                }
                // An empty method list is reported through onFail with "no method".
                if (best == null) {
                    answer(listener, false, "no method");
                } else {
                    // Replies with JSON such as {"methodId":4,"name":"..."}, where name is the
                    // method's description.
                    JsonObject o = new JsonObject();
                    o.addProperty("methodId", best.methodId);
                    o.addProperty("name", best.description);
                    answer(listener, true, o.toString());
                }
            }
        });
    }

    /** Whether the method can pay on this device now ("true" / "false"). */
    public static void isAvailablePayment(Activity activity, final int methodId, final PaymentListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checks the methods available for the charge product, not for a specific
                // purchase; the result is true if any of them has the requested id.
                boolean available = false;
                for (PaymentMethod m : PaymentPlugin.getInstance().getAvailableMethods(CHARGE_PRODUCT)) {
                    available |= m.methodId == methodId;
                }
                // Always reported through onSuccess; the answer is the string "true" or "false",
                // for example "true" when methodId 4 is in a list of 2 and 4.
                answer(listener, true, String.valueOf(available));
            }
        });
    }

    /** Whether a purchase of the product can go by SMS billing ("true" / "false"). */
    public static void isSupportSms(final String productIdentifier, final PaymentListener listener) {
        checkInit();
        sApiHandler.post(new Runnable() {
            @Override
            public void run() {
                // True as soon as any available method for the product needs SMS filtering; an
                // empty list gives "false".
                boolean sms = false;
                for (PaymentMethod m : PaymentPlugin.getInstance().getAvailableMethods(productIdentifier)) {
                    sms |= m.needSmsFilter;
                }
                answer(listener, true, String.valueOf(sms));
            }
        });
    }

    /** The payment profile the backend gives this account (paymentprofileV2), as its JSON. */
    public static void getPayPreInfo(Activity activity, PaymentListener listener) {
        // Runs on the caller's thread with no init check and calls the backend directly, using the
        // game and channel ids stored in AppEnvironment and type "1".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", AppEnvironment.getInstance().getValue("game_id"));
        params.put("channel_id", AppEnvironment.getInstance().getChannelId());
        params.put("type", "1");
        serverCall("GET", "paymentprofileV2", params, listener);
    }

    public static void thirdPayAgreementQuery(int methodId, PaymentListener listener) {
        // Queries only carry the method id; the response text is passed through unchanged.
        serverCall("GET", "payments/agreement_query", agreementParams(methodId), listener);
    }

    public static void thirdPayAgreementSign(int methodId, String phone, String loginId, PaymentListener listener) {
        // Signing adds the phone number and the alipay_login_id to the shared method-id parameter.
        HashMap<String, Object> params = agreementParams(methodId);
        params.put("phone", phone);
        params.put("alipay_login_id", loginId);
        serverCall("POST", "payments/agreement_sign", params, listener);
    }

    public static void thirdPaySignAckVerify(int methodId, String signAck, PaymentListener listener) {
        HashMap<String, Object> params = agreementParams(methodId);
        // Sends the sign acknowledgement together with the method id for verification.
        params.put("sign_ack", signAck);
        serverCall("POST", "payments/agreement_verify", params, listener);
    }

    public static void thirdPayAgreementunsign(int methodId, PaymentListener listener) {
        // Unsigning carries only the method id, like the query, but is sent as POST.
        serverCall("POST", "payments/agreement_unsign", agreementParams(methodId), listener);
    }

    /**
     * The product identifier used for the charge page and for the method lookups that do not name
     * a product.
     */
    private static final String CHARGE_PRODUCT = "com.talvetro.online.charge.product.1409536810446";

    /**
     * Returns a fresh map on each call so that callers can add their own keys; the method id is
     * sent as a decimal string under "paymethod".
     */
    private static HashMap<String, Object> agreementParams(int methodId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("paymethod", String.valueOf(methodId));
        return params;
    }

    private static void serverCall(String method, String path, HashMap<String, Object> params,
                                   final PaymentListener listener) {
        // Passes the flag value 1052929 unchanged to ApiClient; a success result and a ServerError
        // are both converted with String.valueOf before reaching the listener.
        ApiClient.request(method, path, params, 1052929, null, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                answer(listener, true, String.valueOf(result));
            }

            @Override
            public void onFail(ServerError error) {
                answer(listener, false, String.valueOf(error));
            }
        });
    }

    /**
     * Shared exit for the PaymentListener methods: a null listener drops the answer, otherwise
     * onSuccess or onFail runs on the main thread whichever thread produced the result.
     */
    private static void answer(final PaymentListener listener, final boolean ok, final String msg) {
        if (listener == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(msg);
                } else {
                    listener.onFail(msg);
                }
            }
        });
    }
}
