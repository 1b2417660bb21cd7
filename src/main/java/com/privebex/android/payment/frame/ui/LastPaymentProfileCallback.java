package com.privebex.android.payment.frame.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.privebex.android.payment.frame.bean.ChargeMethod;
import com.privebex.android.payment.frame.bean.ChargeMethodsWrapper;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

import android.preference.PreferenceManager;

/**
 * 后台的支付方式 (paymentprofileV2) 到了, 上次的支付方式还在其中且本机支持时显示"上次支付方式"框,
 * 否则显示支付方式列表. 没有给金额时用上次的金额.
 */
final class LastPaymentProfileCallback implements RequestCallback {

	private final PriveBexActivity activity;
	private final PaymentMethod method;
	private final float price;

	LastPaymentProfileCallback(PriveBexActivity activity, PaymentMethod method, float price) {
		this.activity = activity;
		this.method = method;
		this.price = price;
	}

	@Override
	public void onSuccess(Object result) {
		ChargeMethodsWrapper wrapper;
		// An answer that cannot be parsed is handled like a failed request.
		try {
			wrapper = new Gson().fromJson(String.valueOf(result), ChargeMethodsWrapper.class);
		} catch (Exception e) {
			wrapper = null;
		}
		if (wrapper == null || wrapper.result == null) {
			onFail(new ServerError());
			return;
		}
		activity.chargeMethodsWrapper = wrapper;
		activity.mBalance = wrapper.balance;
		// supported_p_list must be set as a Long; a missing value throws NullPointerException.
		long supported = ((Long) AppEnvironment.getInstance().get("supported_p_list")).longValue();
		ChargeMethod last = null;
		for (ChargeMethod m : wrapper.result) {
			// Picks the first method in server order that this device supports and that shares a
			// flag bit with the last method. Example: supported 0b0110, last 0b0100, m 0b0100
			// gives non-zero twice, so m is picked.
			if ((m.parseFlag() & supported) != 0L && (method.flag & m.parseFlag()) != 0L) {
				last = m;
				break;
			}
		}
		float lastPrice = price;
		// -1 means no price was given; fall back to the last saved price, still -1 if none was
		// saved.
		if (price == -1F) {
			lastPrice = PreferenceManager.getDefaultSharedPreferences(activity).getFloat("last_payment_price", -1F);
		}
		// The activity is closing, so no dialog is shown.
		if (activity.isFinishing()) {
			return;
		}
		if (last != null) {
			activity.showLastPaymentDialog(last, lastPrice);
		} else {
			activity.showPaymentList(lastPrice);
		}
	}

	@Override
	public void onFail(ServerError error) {
		// -10 is the expired-token code; the transaction ends with TOKEN_EXPIRED instead of an
		// error.
		if (error.err_code == -10) {
			activity.notifyTransaction(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired."));
		} else {
			String msg = activity.plugin.getString("NETWORK_ERROR");
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			activity.notifyTransaction(new PluginResult(PluginResult.Status.ERROR, msg));
		}
	}
}
