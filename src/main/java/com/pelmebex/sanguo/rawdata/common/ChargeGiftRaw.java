package com.pelmebex.sanguo.rawdata.common;

/**
 * 充值礼包（Gson 按字段名读 JSON）：gen 为礼包中的武将 id。
 */
public class ChargeGiftRaw {

	private int id;
	/**
	 * Ids look up through GeneralRawDataMgr; null when the row omits gen.
	 */
	private int[] gen;

	public int getId() {
		return id;
	}

	public int[] getGen() {
		return gen;
	}
}
