package com.privebex.android.payment.frame.filter;

import android.content.Context;

import com.privebex.lib.util.NetworkUtil;

/**
 * 要联网的支付方式在没有网络时过滤掉.
 */
public class NetworkFilter {

	private final Context context;

	public NetworkFilter(FilterEntity entity, Context context) {
		this.context = context;
	}

	/**
	 * Only the device is checked, so any method given this filter is filtered while offline.
	 */
	public boolean isFiltered() {
		return !NetworkUtil.isNetworkAvailable(context);
	}
}
