package com.pelmebex.sanguo.model.brilliantHouse;

/**
 * 神武堂：八项科技的等级和剩余点数。
 */
public class BrilliantHouseScienceModelData {

	/**
	 * Holds eight zero levels until a reply sets it; a reply may replace its length.
	 */
	private int[] scienceList = new int[8];
	private int point;

	public int[] getScienceList() {
		return scienceList;
	}

	public int getPoint() {
		return point;
	}
}
