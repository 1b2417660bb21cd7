package com.pelmebex.sanguo.model.showgirl;

/**
 * 玩家拥有的一个秀女。
 */
public class ShowGirl {

	/**
	 * Row id in showgirl.json, looked up through ShowGirlRawDataMgr.
	 */
	private int rawId;

	public int getRawId() {
		return rawId;
	}
}
