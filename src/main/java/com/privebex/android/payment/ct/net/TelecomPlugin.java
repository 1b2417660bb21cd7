/*
 * Charges through EgamePay carrier billing. onInitialize initializes the payment library. pay
 * resets the per-payment state, reports a start event, checks that the price is a whole number and
 * builds the "toolsPrice" and "cpParams" map. It then posts a DelayedPayTask that runs three
 * seconds later. An SMS receiver can be registered for the sent broadcast. unregisterSmsReceiver
 * removes it and reports the SMS as sent unless the payment failed, was cancelled or the status
 * left 888.
 */
package com.privebex.android.payment.ct.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.RandomUtil;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;

import java.util.HashMap;

/**
 * 电信CT计费
 */
public class TelecomPlugin extends AbstractPaymentPlugin {

    private static final String LOG_TAG = "TelecomPublishedPlugin";
    String orderId;
    String generatedOrderId;
    PluginResultHandler handler;
    private BroadcastReceiver smsReceiver;

    String paymentId = "";
    String methodId = "";

    /**
     * Reset to 888 by each pay call; unregisterSmsReceiver reports the SMS-sent event only while
     * it still equals 888.
     */
    int status = 888;
    boolean cancelled = false;
    boolean failed = false;

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
        this.paymentId = (String) params.get("id");
        this.methodId = (String) params.get("methodid");
        this.status = 888;
        this.cancelled = false;
        this.failed = false;

        StatsReporter.report(paymentId, StatsReporter.EVENT_PAY_START, methodId);

        this.handler = handler;
        if (LibConfig.DEBUG) {
            Log.i(LOG_TAG, "pay");
        }
        Activity activity = (Activity) params.get("context");
        // Any price type is accepted through toString; a missing price throws
        // NullPointerException.
        String price = params.get("price").toString();
        this.orderId = (String) params.get("order.id");

        int intNumber;
        try {
            // "6.0" gives 6 and passes, "6.5" truncates to 6 and is rejected, and "abc" fails to
            // parse. A rejected price only logs, and the handler gets no result.
            Float floatNumber = Float.parseFloat(price);
            intNumber = (int) Float.parseFloat(price);
            if (intNumber != floatNumber) {
                throw new NumberFormatException();
            }

        } catch (NumberFormatException e) {
            LogUtil.log(LOG_TAG, "输入金额不为整数");
            return;
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        /**
         * 道具计费金额
         */
        maps.put("toolsPrice", String.valueOf(intNumber));

        // A null or empty order id is replaced by a random 16-character string. It is kept in both
        // fields so the success result's cpparam matches the cpParams that was sent.
        if (TextUtils.isEmpty(orderId)) {
            generatedOrderId = RandomUtil.randomString(16);
            this.orderId = this.generatedOrderId;
        }
        /**
         * 支付流水号
         */
        maps.put("cpParams", orderId);
        Log.e(LOG_TAG, "price=" + intNumber + ",order=" + orderId);
        // new Handler() binds to the calling thread's Looper, so pay must run on a thread that has
        // one; the task runs 3000 ms later.
        new Handler().postDelayed(new DelayedPayTask(this, activity, maps), 3000);

    }

    @Override
    protected void onInitialize(Context context) {
        Log.e(LOG_TAG, "init");
        EgamePay.init(context);
    }

    @Override
    public boolean isEnabled() {
        try {
            // Checks only that the class is present without initializing it; any Throwable, such
            // as NoClassDefFoundError, disables the plugin.
            Class.forName("cn.egame.terminal.paysdk.EgamePay", false, this.getClass().getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    @Override
    public String getPayChannelId() {
        return AppEnvironment.getInstance().getConfig("ctp_channel");
    }

    /**
     * 动态注册短信发送广播接收器
     */
    final void registerSmsReceiver() {
        // The receiver instance is reused if one exists; each call registers it for the
        // "com.egame.smspayforegame.sent" action.
        if (smsReceiver == null) {
            smsReceiver = new SmsSentReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.egame.smspayforegame.sent");
        getApplicationContext().registerReceiver(smsReceiver, filter);
    }

    final void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                // Failures here, for example unregistering a receiver that was never registered,
                // are ignored. The field is then cleared so the next registration creates a new
                // receiver.
                getApplicationContext().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
            }

            smsReceiver = null;
        }
        /**
         * 短信包发送成功
         */
        if (888 == status && !cancelled && !failed) {
            StatsReporter.report(paymentId, StatsReporter.EVENT_SMS_SENT, methodId);
        }
    }

}
