package com.privebex.android.payment.frame.filter;

import com.privebex.android.payment.frame.bean.Item;
import com.privebex.lib.bean.PaymentMethod;

/**
 * 一个支付方式和要买的计费点, 交给各个过滤器.
 */
public class FilterEntity {

	/**
	 * Filters read both fields without null checks.
	 */
	public final PaymentMethod method;
	public final Item item;

	public FilterEntity(PaymentMethod method, Item item) {
		this.method = method;
		this.item = item;
	}
}
