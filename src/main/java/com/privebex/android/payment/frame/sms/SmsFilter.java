package com.privebex.android.payment.frame.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.android.payment.frame.filter.FilterEntity;

/**
 * 短信计费的支付方式在没有可用 SIM 卡时过滤掉.
 */
public class SmsFilter {

	public SmsFilter(FilterEntity entity) {
	}

	public boolean isFiltered() {
		TelephonyManager tm = (TelephonyManager) PaymentPlugin.getInstance().getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// No telephony service counts as no SIM; any state but READY, such as absent or locked,
		// filters.
		return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY;
	}
}
