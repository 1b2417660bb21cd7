package com.privebex.lib.plugin.interfaces;

import android.content.Context;

/**
 * 运行时注册的支付方式插件 (PriveBex.registerPaymentPlugin). 类另有静态的
 * getPayMethod(Context) 给出它的 PaymentMethod (由调用方反射取得).
 */
public interface DynamicPaymentPlugin extends PaymentInterface {

	/** 注册失败, code 101 为插件已经存在 */
	public void onFail(Context context, int code, String msg);

	/** 注册成功 */
	public void onSuccuess(Context context, String msg);
}
