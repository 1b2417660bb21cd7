package com.pelmebex.sanguo.rawdata.common;

/**
 * 神武堂科技（Gson 按字段名读 JSON）：各级效果（百分之一）和升级所需点数。
 */
public class BrilliantScienceRaw {

	private int id;
	private String name;
	/**
	 * Arrays stay null when a row omits them; check before indexing by level.
	 */
	private int[] level_match_effect_rate_array;
	private int maxLevel;
	private int[] upgrade_point_cost_array;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int[] getlevel_match_effect_rate_array() {
		return level_match_effect_rate_array;
	}

	public int getmaxLevel() {
		return maxLevel;
	}

	public int[] getupgrade_point_cost_array() {
		return upgrade_point_cost_array;
	}
}
