package com.ixlavik.android.wechath5.bean;

import com.privebex.lib.internal.BaseModel;

/**
 * payments/create 的答复 (微信H5支付): 订单号和打开微信支付的 deepLink.
 */
public class Payment extends BaseModel {
	public String id;
	/**
	 * Both stay null until filled from the reply.
	 */
	public String deepLink;
}
