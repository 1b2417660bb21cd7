package com.ixlavik.android.wechath5.bean;

import com.privebex.lib.internal.BaseModel;

/**
 * wx_html5_query 的答复: 订单是否已支付.
 */
public class WxPayResult extends BaseModel {
	/**
	 * Stays false unless set, so an unset status reads as unpaid.
	 */
	public boolean status;

	@Override
	public String toString() {
		return "WxPayResult status=" + status;
	}
}
