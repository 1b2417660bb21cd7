package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 移动基地计费插件 ("pay_cm").
 */
public interface CmccPaymentInterface extends PaymentInterface {

	public void init(Activity context, String logsuccess);

	/**
	 * The handler receives the outcome of the exit prompt.
	 */
	public void showExit(Activity act, PluginResultHandler handler);

	public String getCmccChannel();

	/** 计费代码对应的道具是否已开通 */
	public boolean getActivateFlag(String cmCode);
}
