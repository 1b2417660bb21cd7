package com.pelmebex.sanguo.rawdata.common;

/**
 * 首充奖励（Gson 按字段名读 JSON）：reward_list[档][项] = {类型, id 或数量}。
 */
public class ChargeFirstGoldRaw {

	private int id;
	/**
	 * E.g. reward_list[0][1] is the second item of the first tier as {type, id or count}.
	 */
	private int[][][] reward_list;

	public int getId() {
		return id;
	}

	public int[][][] getReward_list() {
		return reward_list;
	}
}
