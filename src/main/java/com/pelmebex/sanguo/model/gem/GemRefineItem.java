package com.pelmebex.sanguo.model.gem;

/**
 * 宝石炼魂的一个部位：等级、当前经验、升级所需经验。
 */
public class GemRefineItem {

	private int lv;
	private int exp;
	/**
	 * Progress is exp over texp, e.g. 30 of 120 is a quarter.
	 */
	private int texp;

	public int getLv() {
		return lv;
	}

	public int getExp() {
		return exp;
	}

	public int getTexp() {
		return texp;
	}
}
