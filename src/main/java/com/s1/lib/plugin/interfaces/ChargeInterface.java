package com.s1.lib.plugin.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 一种支付方式的插件: 给充值界面提供该方式的页面.
 */
public interface ChargeInterface {

	/**
	 * 支付方式的页面, 记着提供它的插件.
	 */
	public interface ChargeFragment {

		public Fragment getFragment();

		/**
		 * Ties the page to the ChargeInterface that made it; getCallback returns that same object.
		 */
		public void setCallback(ChargeInterface callback);

		public ChargeInterface getCallback();
	}

	public ChargeFragment getChargeFragment(Bundle args);

	/**
	 * @return 页面自己处理了返回键时为 true
	 */
	public boolean goBack();
}
