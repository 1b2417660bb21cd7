/*
 * Payment plugin that starts a WeChat payment through IpaynowPlugin and reports the outcome to a
 * PluginResultHandler. pay stores the order ids, the caller and the handler, reports a click
 * event, and reads payment_params from the result.payment map. It then requires the WeChat package
 * to be installed, sets IpaynowPlugin's confirm dialog from the server config and launches the
 * payment. The result arrives later through isTransactionSuccess, which maps the response code to
 * OK, CANCEL or ERROR via notifyPay, and notifyPay also reports a stats event. Handler, pay id and
 * method id are static, so every instance shares them and each pay call overwrites them.
 */
package com.ixlavik.android.upmp.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.plugin.interfaces.PaymentFrameAbstract;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.ipaynow.plugin.api.IpaynowPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联微信支付插件
 * <p/>
 */
public class UpmpWechatPayPlugin extends AbstractPaymentPlugin {

    public static final String TAG = "UpmpWechatPayPlugin";
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    private Activity activity;
    /**
     * Static, so each pay call replaces the handler for all instances; notifyPay reads it and
     * skips delivery while it is null.
     */
    private static PluginResultHandler resultHandler;
    private static String payId;
    private static String methodId;
    private String showConfirmDialog = "";
    private String payFrom = "";
    private String paymentParams;

    @Override
    protected void onInitialize(Context context) {

    }

    /**
     * 提供微信支付最终入口
     */
    @Override
    public void pay(HashMap<String, Object> payinfo, PluginResultHandler resultHandler) {
        LogUtil.d(TAG, "params:" + payinfo.toString());
        // payinfo must carry id, methodid, context (an Activity), pay_from and a result.payment
        // map; methodid must parse as an integer for the confirm-dialog lookup.
        payId = (String) payinfo.get("id");
        methodId = (String) payinfo.get("methodid");
// 支付上下文
        activity = (Activity) payinfo.get("context");
        payFrom = (String) payinfo.get("pay_from");
        // Assigns the static field through this, so the latest caller's handler also receives
        // results from isTransactionSuccess.
        this.resultHandler = resultHandler;

        StatsReporter.report(payId, StatsReporter.UPMP_WECHAT_CLICK, payFrom, methodId);
        HashMap map = (HashMap) payinfo.get("result.payment");
        LogUtil.d(TAG, "result:" + map.toString());
        paymentParams = (String) map.get("payment_params");
        LogUtil.d(TAG, "UpmpWeChat payMsgSign = " + paymentParams);
        // 判断是否安装微信客户端
        if (!NetworkUtil.isPackageInstalled(activity, WECHAT_PACKAGE_NAME)) {
            Toast.makeText(activity, "您未安装微信客户端，请安装后再试。", Toast.LENGTH_LONG).show();
            notifyPay("未安装微信客户端", PluginResult.Status.ERROR, StatsReporter.UPMP_WECHAT_PAY_FAIL);
            return;
        }
        showConfirmDialog = getIsShowConfirmDialogFromServer(activity);
        // Only the config value "0" turns the confirm dialog on; any other value, or null when no
        // config exists, turns it off.
        if ("0".equals(showConfirmDialog)) {
            IpaynowPlugin.setShowConfirmDialog(true);
        } else {
            IpaynowPlugin.setShowConfirmDialog(false);
        }

        if (activity == null || paymentParams == null || TextUtils.isEmpty(paymentParams)) {
            notifyPay("payParms is null", PluginResult.Status.ERROR, StatsReporter.UPMP_WECHAT_PAY_FAIL);
            return;
        }
        LogUtil.d(TAG, "IpaynowPlugin pay");
        IpaynowPlugin.setPayLoading(null);
        IpaynowPlugin.pay(activity, paymentParams);

    }

    /**
     * 微信支付
     */
    @Override
    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {
        // A missing result intent counts as a failure and is reported as ERROR with no message.
        if (data == null) {
            LogUtil.d(TAG, "isTransaction data is null");
            notifyPay(null, PluginResult.Status.ERROR, StatsReporter.UPMP_WECHAT_PAY_FAIL);
            return false;
        }
        final String respCode = data.getExtras().getString("respCode");
        String respMsg = data.getExtras().getString("respMsg");
        String errorCode = data.getExtras().getString("errorCode");
        LogUtil.d(TAG, "isTransactionSuccess...respCode:" + respCode + ",[错误码："
                + errorCode + "]:[错误原因]：" + respMsg);
        boolean result = false;
        // respCode "00" is success and "02" is a user cancel; anything else is a failure whose
        // message combines errorCode and respMsg. Only success returns true.
        if (respCode.equals("00")) {
            // 支付成功
            LogUtil.d(TAG, "支付成功！");
            notifyPay(null, PluginResult.Status.OK, StatsReporter.UPMP_WECHAT_PAY_SUCCESS);
            result = true;

        } else if (respCode.equals("02")) {
            // 用户取消
            notifyPay("用户取消了支付", PluginResult.Status.CANCEL, StatsReporter.UPMP_WECHAT_PAY_CANCEL);
            LogUtil.d(TAG, "用户取消了支付");
        } else {
            // 支付失败
            String msg = "交易状态：失败" + "\n错误码：" + errorCode
                    + "\n错误原因：" + respMsg;
            notifyPay(msg, PluginResult.Status.ERROR, StatsReporter.UPMP_WECHAT_PAY_FAIL);
            LogUtil.d(TAG, "支付失败！");
        }
        return result;
    }

    /**
     * 用于渠道是否可用
     */
    @Override
    public boolean isEnabled() {
        boolean isEnable = false;
        String wechat_pay_class_name = "com.ipaynow.plugin.api.IpaynowPlugin";
        try {
            // The false argument loads IpaynowPlugin without running its static initializers; any
            // exception, such as the class being absent, leaves the channel disabled.
            Class.forName(wechat_pay_class_name, false,
                    getClass().getClassLoader());
            isEnable = true;
        } catch (Exception exception) {
            // Ignore
        }
        return isEnable;
    }

    /**
     * 获取是否显示二次确认框是否支付
     *
     * @param context
     * @return 0 显示
     */
    private String getIsShowConfirmDialogFromServer(Context context) {
        String isShowConfirmDialog = null;
        // Looks up the payment plugin's config for this methodId; a null or empty map leaves the
        // result null.
        Map<String, Object> paymentConfig = ((PaymentFrameAbstract) PluginManager.getInstance(context)
                .getPlugin("payment")).getPayConfig(Integer.parseInt(methodId));
        if (paymentConfig != null && !paymentConfig.isEmpty()) {
            isShowConfirmDialog = (String) paymentConfig.get("show_confirm_dialog");
        }
        LogUtil.d(TAG, "upmpwechat isshowconfirmdialog from server isshowconfirmdialog = "
                + isShowConfirmDialog);
        return isShowConfirmDialog;
    }

    public void notifyPay(Object message, PluginResult.Status status, String callbackId) {
        PluginResult result;
        // A null message produces a result that carries only the status.
        if (message != null) {
            result = new PluginResult(status, message);
            LogUtil.d(TAG, "cmdmjd notifyPay status = " + status + ",message object = "
                    + message.toString());
        } else {
            result = new PluginResult(status);
            LogUtil.d(TAG, "cmdmjd notifyPay status = " + status);
        }
        if (resultHandler != null) {
            resultHandler.onHandlePluginResult(result);
        }
        // The stats event is reported even when no handler is set; countEvent skips a null or
        // empty event name.
        countEvent(callbackId);
    }

    private void countEvent(String event) {
        if (event != null && !TextUtils.isEmpty(event)) {
            // Each event carries the pay id, origin and method id saved by the most recent pay
            // call.
            StatsReporter.report(payId, event, payFrom, methodId);
        }
    }
}
