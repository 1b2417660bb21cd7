package com.s1.lib.plugin.interfaces;

/**
 * 支付插件: 只在启用时参与应用初始化.
 */
public interface PaymentInterface {

	public boolean isEnabled();
}
