package com.privebex.android.payment.frame.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.privebex.android.payment.frame.bean.ChargeMethod;
import com.privebex.android.payment.frame.bean.ChargeMethodsWrapper;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

import java.util.ArrayList;

/**
 * 后台的支付方式 (paymentprofileV2) 到了: 留下本机支持的, 显示支付方式列表. 令牌过期 (-10) 以
 * TOKEN_EXPIRED 结束, 别的错误提示网络错误并以 ERROR 结束.
 */
final class PaymentProfileCallback implements RequestCallback {

	private final PriveBexActivity activity;
	private final float price;

	PaymentProfileCallback(PriveBexActivity activity, float price) {
		this.activity = activity;
		this.price = price;
	}

	@Override
	public void onSuccess(Object result) {
		ChargeMethodsWrapper wrapper;
		try {
			// A parse exception is treated the same as an empty answer and goes down the failure
			// path below.
			wrapper = new Gson().fromJson(String.valueOf(result), ChargeMethodsWrapper.class);
		} catch (Exception e) {
			wrapper = null;
		}
		if (wrapper == null || wrapper.result == null) {
			// An answer with no method list ends the same way as a failed request.
			onFail(new ServerError());
			return;
		}
		// The value must have been put as a Long. It is a bit mask: a method stays when its flag
		// shares at least one bit with it. For example, mask 0b101 keeps flag 0b100 and drops flag
		// 0b010.
		long supported = ((Long) AppEnvironment.getInstance().get("supported_p_list")).longValue();
		ArrayList<ChargeMethod> methods = new ArrayList<ChargeMethod>();
		for (ChargeMethod m : wrapper.result) {
			if ((m.parseFlag() & supported) != 0L) {
				methods.add(m);
			}
		}
		// Only the supported methods are stored, so later reads of chargeMethodsWrapper never see
		// methods this device cannot use.
		wrapper.result = methods;
		activity.chargeMethodsWrapper = wrapper;
		activity.mBalance = wrapper.balance;
		// The data and balance are kept even when the activity is finishing; only the dialog is
		// skipped.
		if (activity.isFinishing()) {
			return;
		}
		activity.paymentDialog = PaymentDialogs.createPaymentListDialog(activity, activity.onlineDesc, price,
				activity.hasPrice, methods, new PaymentListListener(activity, price));
		activity.paymentDialog.show();
	}

	@Override
	public void onFail(ServerError error) {
		// An expired token ends the transaction without a toast. Every other error shows one.
		if (error.err_code == -10) {
			activity.notifyTransaction(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired"));
		} else {
			String msg = activity.plugin.getString("NETWORK_ERROR");
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			activity.notifyTransaction(new PluginResult(PluginResult.Status.ERROR, msg));
		}
	}
}
