/*
 * Relays the outcome of an EgamePay payment to the plugin reached through task.plugin. Each of the
 * three callbacks reports a stats event and passes a PluginResult to the plugin's handler if one
 * is set. Each then unregisters the SMS receiver. Failure and cancel set a flag on the plugin
 * first, which stops unregisterSmsReceiver from reporting that the SMS was sent.
 */
package com.privebex.android.payment.ct.net;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.google.gson.JsonObject;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.s1.lib.plugin.PluginResult;

import java.util.Map;

class PayResultListener implements EgamePayListener {

    final DelayedPayTask task;

    PayResultListener(DelayedPayTask task) {
        this.task = task;
    }

    // 支付成功
    @Override
    public void paySuccess(Map<String, String> params) {
        LogUtil.log("TelecomPublishedPlugin", "p:" + params.toString());
        LogUtil.log("TelecomPublishedPlugin", "道具" + params.get("toolsPrice") + "支付成功");
        StatsReporter.report(task.plugin.paymentId, StatsReporter.EVENT_PAY_SUCCESS, task.plugin.methodId);
        if (task.plugin.handler != null) {
            // The success data carries the order id, an sms_statue of -1 and cpparam. cpparam is
            // the generated order id, which pay sets only when the caller gave no order id.
            JsonObject data = new JsonObject();
            data.addProperty("order_id", task.plugin.orderId);
            data.addProperty("sms_statue", Integer.valueOf(-1));
            data.addProperty("cpparam", task.plugin.generatedOrderId);
            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            task.plugin.handler.onHandlePluginResult(result);
        }
        // On success the failed and cancelled flags stay false, so this call also reports the
        // SMS-sent event while the status is still 888.
        task.plugin.unregisterSmsReceiver();
    }

    // 支付失败
    @Override
    public void payFailed(Map<String, String> params, int errorCode) {
        LogUtil.log("TelecomPublishedPlugin", "道具" + params.get("toolsPrice") + "支付失败：错误代码：" + errorCode);
        StatsReporter.report(task.plugin.paymentId, StatsReporter.EVENT_PAY_FAILED, task.plugin.methodId);
        if (task.plugin.handler != null) {
            // The error message is the numeric error code as text.
            task.plugin.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(errorCode)));
        }
        // Set before unregistering so the SMS-sent event is skipped.
        task.plugin.failed = true;
        task.plugin.unregisterSmsReceiver();
    }

    // 取消支付
    @Override
    public void payCancel(Map<String, String> params) {
        LogUtil.log("TelecomPublishedPlugin", "道具" + params.get("toolsPrice") + "支付已取消");
        StatsReporter.report(task.plugin.paymentId, StatsReporter.EVENT_PAY_CANCEL, task.plugin.methodId);
        if (task.plugin.handler != null) {
            // A cancel sends ERROR with no message, while a failure carries the error code.
            task.plugin.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
        task.plugin.cancelled = true;
        task.plugin.unregisterSmsReceiver();
    }
}
