package com.pelmebex.sanguo.model.playerInfo;

/**
 * 玩家信息。
 */
public class PlayerInfoData {

	/**
	 * Gson fills this public field by name like the private ones; absent keys read 0.
	 */
	public int playerId;
	private int gold;
	private int rechargeGold;
	private int vipLevel;
	private int jungong;

	public int getPlayerId() {
		return playerId;
	}

	public int getGold() {
		return gold;
	}

	public int getRechargeGold() {
		return rechargeGold;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getJungong() {
		return jungong;
	}
}
