/*
 * Connects a game's payment flow to the Unicom SMS billing SDK (com.unicom.dcLoader.Utils) and
 * turns its callbacks into PluginResult objects. onInitialize loads the string resources used for
 * toasts. onAppInit builds a Unipay record from payment config 89 and initialises the SDK. pay
 * then registers an SMS broadcast receiver, pads the order id, sets the callback URL and starts
 * the SDK payment. PayCallback reads the sourceId, methodId, orderId, cpParam and resultHandler
 * fields that pay stored, reports stats, shows a toast, hands the result to the handler and
 * unregisters the receiver, so pay must run before its callback.
 */
package com.privebex.android.payment.cu.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.privebex.lib.config.LibConfig;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.RandomUtil;
import com.privebex.lib.internal.ResourceHelper;
import com.privebex.lib.internal.ResourceLoader;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.plugin.interfaces.OnAppInitListener;
import com.privebex.lib.plugin.interfaces.PaymentFrameAbstract;
import com.unicom.dcLoader.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class UnicomOnlinePlugin extends AbstractPaymentPlugin implements OnAppInitListener {
    
    public static final String COMPANY_NAME = "示例游戏工作室";
    public static final String COMPANY_PHONE = "4000000000";
    private static final int PAY_CONFIG_ID = 89;
    private static final String TAG = "UnicomPlugin";
    private String orderId;
    private PluginResultHandler resultHandler;
    private BroadcastReceiver smsReceiver;
    /**
     * Stays null until initUnipay runs inside onAppInit, and is read only there to pass the SDK
     * its init arguments.
     */
    private Unipay unipay;
    private ResourceLoader resourceLoader;
    /**
     * Assigned only when pay generates a random order id, so an OK result carries this random
     * value and not a caller-supplied order id.
     */
    private String cpParam;
    String sourceId = "";
    String methodId = "";
    int resultCode = 888;
    /**
     * Set by PayCallback for codes 3 and 2. Their only use is to stop unregisterSmsReceiver from
     * reporting PAY_NO_RESULT, and no code in this class clears them.
     */
    private boolean canceled = false;
    private boolean failed = false;
    
    
    public UnicomOnlinePlugin() {
    }

    /**
     * Delegates to resourceLoader, so it works only after onInitialize has created and loaded it.
     */
    public String getString(String name) {
        return resourceLoader.getString(name);
    }
    
    @Override
    protected void onInitialize(Context context) {
        resourceLoader = new ResourceLoader(context);
        // Loads the string values from the plugin's resource folder. getString and the toasts in
        // PayCallback read from these.
        resourceLoader.load("privebex/payment/cu/net", "string", new String[] { "values.xml" });
        resourceLoader.load();
    }

    @Override
    public void pay(HashMap<String, Object> params, final PluginResultHandler handler) {
        // These two ids are kept in fields because every stats report, including the later ones in
        // PayCallback and unregisterSmsReceiver, tags events with them.
        sourceId = (String) params.get("id");
        methodId = (String) params.get("methodid");
        StatsReporter.report(sourceId, StatsReporter.EVENT_PAY_START, methodId);
        resultHandler = handler;
        String cuCode = (String) params.get("cuCode");
        // With no Unicom code the SDK is never called, so neither the SMS receiver nor PayCallback
        // is involved. The handler gets ERROR with "not_supported" at once.
        if (TextUtils.isEmpty(cuCode)) {
            // 不支持联通支付
            if (handler != null) {
                PluginResult result = new PluginResult(Status.ERROR, "not_supported");
                handler.onHandlePluginResult(result);
            }
        } else {
            // Registered before the SDK call so the SMS result broadcast is not missed.
            // PayCallback unregisters it once a result arrives.
            registerSmsReceiver();
            Context context = (Context) params.get("context");
            String price = params.get("price").toString();
            String name = (String) params.get("name");
            orderId = (String) params.get("order.id");
            String vacCode = (String) params.get("vacCode");
            if (TextUtils.isEmpty(orderId)) {
                // A 16-character random string serves as both the order id and cpParam. It is then
                // padded like any other id.
                cpParam = RandomUtil.randomString(16);
                orderId = cpParam;
            }
            // orderId左侧补零至24位
            StringBuffer orderIdBuf = new StringBuffer(orderId);
            // Left-pads with zeros to 24 characters. For example, "12345" gets 19 zeros in front,
            // and a 16-character random id gets 8. Ids of 24 characters or more are left
            // unchanged.
            while (orderIdBuf.length() < 24) {
                orderIdBuf.insert(0, "0");
            }
            orderId = orderIdBuf.toString();
            
            LogUtil.info(TAG, "cuCode:" + cuCode + ", orderId:" + orderId);
            
            PluginManager.getInstance(null);
            String userId = (String) AppEnvironment.getInstance().get("user_id");
            // The notify URL is set right before each payment so the SDK's server callback goes to
            // the unipay_callback endpoint.
            Utils.getInstances().setBaseInfo(context, true, false, getNotifyUrl());
            // Each call creates a new PayCallback, but results still go to the shared
            // resultHandler field that was set above.
            Utils.getInstances().pay(context, vacCode, cuCode, name, price, orderId,
                    userId, Utils.VacMode.single, new PayCallback());
        }
    }

    private String getNotifyUrl() {
        // Swaps "https" for "http" in the configured server URL and appends "unipay_callback" with
        // no separator. Any path separator must therefore already end SERVER_URL.
        String domain = LibConfig.SERVER_URL.replace("https", "http");
        StringBuilder builder = new StringBuilder();
        builder.append(domain).append("unipay_callback");
        String notifyUrl = builder.toString();
        LogUtil.debug(TAG, "notifyUrl=" + notifyUrl);
        return notifyUrl;
    }
    
    @Override
    public void onAppInit(Activity activity) {
        // Returns early without touching the SDK when its class cannot be found, so unipay stays
        // null.
        if (!isEnabled()) {
            Log.e(TAG, "Multimode_UniPay_base.jar not found");
            return;
        }
        initUnipay(activity);
        LogUtil.info(TAG, unipay.toString());
        // The SDK is initialised with the config ids from initUnipay, the fixed company name and
        // phone, and the game name.
        Utils.getInstances().init(activity, unipay.appid, unipay.cpCode, unipay.cpid, unipay.company, unipay.phone, unipay.game, new PayCallback());
    }
    
    private void initUnipay(Activity activity) {
        // Fetches the "payment" plugin and reads config entry PAY_CONFIG_ID. That plugin must
        // already be registered, or the cast and the lookup fail.
        PaymentFrameAbstract frame = (PaymentFrameAbstract) PluginManager.getInstance(activity).getPlugin("payment");
        Map<String, Object> config = frame.getPayConfig(PAY_CONFIG_ID);
        String appid = (String) config.get("appid");
        String cpCode = (String) config.get("cpCode");
        String cpid = (String) config.get("cpid");
        unipay = new Unipay();
        unipay.appid = appid;
        unipay.cpCode = cpCode;
        unipay.cpid = cpid;
        unipay.company = COMPANY_NAME;
        unipay.phone = COMPANY_PHONE;
        unipay.game = NetworkUtil.getGameName(activity);
    }
    
    @Override
    public boolean isEnabled() {
        try {
            // Passing false means the SDK class is only located, not initialised. Catching
            // Throwable also covers linkage errors such as NoClassDefFoundError, and both cases
            // count as not enabled.
            Class.forName("com.unicom.dcLoader.Utils", false, getClass().getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public String getPayChannelId() {
        ResourceHelper helper = ResourceHelper.getInstance(getApplicationContext());
        // The channel id is the text of the "premessable.txt" asset, read through the application
        // context.
        return helper.readAsset("premessable.txt");
    }
    
    @Override
    public int getOrderType() {
        return 8;
    }
    
    private void registerSmsReceiver() {
        // An existing receiver instance is reused, but it is registered again on every call.
        if(smsReceiver == null)
            smsReceiver = new SmsReceiver(this);
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("com.infinit.multimodebilling.sms");
        getApplicationContext().registerReceiver(smsReceiver, smsFilter);
    }
    
    private void unregisterSmsReceiver() {
        if(smsReceiver != null){
            // Unregister exceptions are swallowed, for example when the receiver was not
            // registered. The field is cleared either way, so the next pay builds a new one.
            try {
            	getApplicationContext().unregisterReceiver(smsReceiver);
            } catch(Exception e) {}
            smsReceiver = null;
        }
        // 888 is the initial value of the field until SmsReceiver records the SMS send result, so
        // this reports PAY_NO_RESULT when no SMS result came and neither cancel nor failure was flagged.
        if (resultCode == 888 && !canceled && !failed) {
            StatsReporter.report(sourceId, StatsReporter.PAY_NO_RESULT, methodId);   
        }
    }
    
    public final class PayCallback implements Utils.UnipayPayResultListener {
        
        /**
         * The int parameter shadows the resultCode field, so the switch below reads the SDK's code
         * and leaves the field unchanged.
         */
        public void PayResult(String code, int resultCode, int flag, String msg) {
            LogUtil.debug(TAG, "flag=" + resultCode + ";flag2=" + flag + ";code=" + code + ";error=" + msg );
            Status status = null;
            // Only 1 (sent), 2 (send failed) and 3 (cancelled) are mapped. Any other code leaves
            // status null, with no stats or toast, and a PluginResult with a null status is still
            // delivered.
            switch (resultCode) {
                case 1: // 请求发送成功
                    LogUtil.debug(TAG, "计费请求发送成功");
                    StatsReporter.report(sourceId, StatsReporter.EVENT_PAY_SUCCESS, methodId);
                    makeToast(getString("tips_purchase_ok"));
                    status = Status.OK;
                    break;
                case 2: // 请求发送失败
                    failed = true;
                    LogUtil.debug(TAG, "计费请求发送失败");
                    StatsReporter.report(sourceId, StatsReporter.EVENT_PAY_FAILED, methodId);
                    makeToast(getString("tips_purchase_failed"));
                    status = Status.ERROR;
                    break;
                case 3: // 取消支付
                    canceled = true;
                    LogUtil.debug(TAG, "计费请求已取消");
                    StatsReporter.report(sourceId, StatsReporter.EVENT_PAY_CANCEL, methodId);
                    makeToast(getString("tips_purchase_canceled"));
                    status = Status.CANCEL;
                    break;
            }
            PluginResult result = null;
            // Only success carries a payload: the padded order id, a fixed sms_statue of -1 and
            // cpParam, which is null unless pay generated the order id.
            if (status == Status.OK) {
                JsonObject resp = new JsonObject();
                resp.addProperty("order_id", orderId);
                resp.addProperty("sms_statue", -1);
                resp.addProperty("cpparam", cpParam);
                result = new PluginResult(status, resp);
            } else {
                result = new PluginResult(status);
            }
            if (resultHandler != null) {
                resultHandler.onHandlePluginResult(result);
            }
            // Runs after every callback, whatever the code, so each payment attempt ends by
            // releasing the SMS receiver.
            unregisterSmsReceiver();
        }
        
    }

}
