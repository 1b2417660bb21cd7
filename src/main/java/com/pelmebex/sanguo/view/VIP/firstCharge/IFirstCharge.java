package com.pelmebex.sanguo.view.VIP.firstCharge;

/**
 * 首充界面。
 */
public interface IFirstCharge {

	void initUI(boolean canGet, boolean firstGold);

	/**
	 * Called after reply 13201 succeeds; setFirstGoldDowm is called after 13203 succeeds.
	 */
	void setBtnDowm();

	void setFirstGoldDowm();
}
