package com.pelmebex.sanguo.model.crossServerTeam;

/**
 * 跨服组队排行中的一支队伍：队名、服务器、积分、三名队员的头像和名字。
 */
public class CompetitionRankModelData {

	private String teamName;
	private String serverName;
	private int score;
	/**
	 * Parallel to nameList, index i is the same member; both stay null when absent.
	 */
	private int[] headList;
	private String[] nameList;

	public String getTeamName() {
		return teamName;
	}

	public String getServerName() {
		return serverName;
	}

	public int getScore() {
		return score;
	}

	public int[] getHeadList() {
		return headList;
	}

	public String[] getNameList() {
		return nameList;
	}
}
