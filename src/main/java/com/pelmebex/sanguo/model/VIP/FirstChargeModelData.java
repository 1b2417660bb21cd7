package com.pelmebex.sanguo.model.VIP;

/**
 * 首充：VIP1 礼包可以领取（充值满 100 金且未领取）、首充金币已领取。
 */
public class FirstChargeModelData {

	/**
	 * Both flags read false when the reply omits them.
	 */
	private boolean canGet;
	private boolean firstGold;

	public boolean isCanGet() {
		return canGet;
	}

	public boolean isFirstGold() {
		return firstGold;
	}
}
