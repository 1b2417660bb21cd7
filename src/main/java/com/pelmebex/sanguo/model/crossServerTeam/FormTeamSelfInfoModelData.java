package com.pelmebex.sanguo.model.crossServerTeam;

/**
 * 跨服组队：自己队伍的信息，area 为赛区（0..5）。
 */
public class FormTeamSelfInfoModelData {

	/**
	 * An absent key reads as 0, the first area.
	 */
	private int area;

	public int getArea() {
		return area;
	}
}
