/*
 * Receives the payment result broadcast that the Payeco activity sends back, parses the JSON in
 * its "upPay.Rsp" extra, and turns "respCode" into one PluginResult status for the handler plus a
 * matching stats report. The order, channel and method ids are fixed at construction, so every
 * report from this receiver is tagged with the order that created it.
 */
package com.privebex.android.payment.ylpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The same constant is added to the registered filter and handed to the Payeco activity as its
	 * "Broadcast" extra, so the reply comes back on exactly this action.
	 */
	public static final String ACTION_NAME = "com.dornero.charge.android.ylpay";

	// 监听回调
	private PluginResultHandler handler = null;

	// id
	private String orderId = "";
	
	// 计费点id
	private String methodId = "";
	
	// 渠道商
	private String payFrom = "";

	// 构造函数
	public PayecoBroadcastReceiver(PluginResultHandler handler, String orderId, String payFrom, String methodId) {
		this.handler = handler;
		this.orderId = orderId;
		this.methodId = methodId;
		this.payFrom = payFrom;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any other action is logged and ignored, so the handler gets no result from it.
		String action = intent.getAction();
		// 判断广播是否注册时设置的字符串是相同
		if (!ACTION_NAME.equals(action)) {
			LogUtil.error("YlpayChargePlugin", "接收到广播，但与注册的名称不一致[" + action + "]");
			return;
		}

		// 获取广播中的内容
		String upPayRsp = intent.getExtras().getString("upPay.Rsp");
		LogUtil.debug("YlpayChargePlugin", "接收到广播内容：" + upPayRsp);

		try {
			// Malformed JSON jumps to the catch block, which reports ERROR and a failed payment.
			JSONObject jsonObject = new JSONObject(upPayRsp);
			String resultCode = "";
			// When "respCode" is absent, no callback fires and nothing is reported, so the handler
			// keeps waiting.
			if (jsonObject.has("respCode")) {
				resultCode = jsonObject.getString("respCode");
				
				// 交易结果
				if ("W101".equals(resultCode)) {
					// 取消支付
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
					
					// 上传取消支付数据
					StatsReporter.report(orderId, StatsReporter.EVENT_PAY_CANCEL, payFrom, methodId);
					
				} else if("0000".equals(resultCode)){
					// 成功
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
					
					// 上传支付成功数据
					StatsReporter.report(orderId, StatsReporter.EVENT_PAY_SUCCESS, payFrom, methodId);
					
				} else {
					// 错误
					String resultDesc = jsonObject.getString("respDesc");
					// getString throws JSONException if "respDesc" is missing, which skips the
					// next line, but the catch block still delivers ERROR once.
					LogUtil.debug("YlpayChargePlugin", "错误代码：" + resultDesc);
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
					
					// 上传支付错误数据
					StatsReporter.report(orderId, StatsReporter.EVENT_PAY_FAILED, payFrom, methodId);
				}
			}
		} catch (JSONException e) {
			// JSON错误
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
			// Mirrors the unknown-code branch, so a parse failure is counted as a failed payment.
			StatsReporter.report(orderId, StatsReporter.EVENT_PAY_FAILED, payFrom, methodId);
			e.printStackTrace();
		}
	}

}
