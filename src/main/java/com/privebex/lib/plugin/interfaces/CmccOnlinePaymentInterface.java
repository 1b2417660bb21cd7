package com.privebex.lib.plugin.interfaces;

/**
 * 移动网游计费插件.
 */
public interface CmccOnlinePaymentInterface extends CmccPaymentInterface {

	/**
	 * Reports whether the online login succeeded.
	 */
	public boolean isCmOnlineLoginSuccess();
}
