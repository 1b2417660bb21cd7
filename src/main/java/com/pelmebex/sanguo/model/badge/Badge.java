package com.pelmebex.sanguo.model.badge;

/**
 * 玩家的一枚徽章：ensureId 为唯一 id，startNumber 为星数，wearingPosition 为佩戴位置（-1 未佩戴），wearingHeroId 为佩戴的武将（小于 0 为无）。
 */
public class Badge {

	/**
	 * Gson leaves absent keys at 0, so a badge with no position or hero key reads as worn at
	 * position 0 by hero 0, not as unworn.
	 */
	private int ensureId;
	private int rawId;
	private int level;
	private int startNumber;
	private int wearingPosition;
	private int wearingHeroId;

	public int getEnsureId() {
		return ensureId;
	}

	public int getRawId() {
		return rawId;
	}

	public int getLevel() {
		return level;
	}

	public int getStartNumber() {
		return startNumber;
	}

	public int getWearingPosition() {
		return wearingPosition;
	}

	public int getWearingHeroId() {
		return wearingHeroId;
	}

	@Override
	public String toString() {
		return "Badge[ensureId=" + ensureId + ", rawId=" + rawId + ", level=" + level + ", stars=" + startNumber
				+ ", position=" + wearingPosition + ", hero=" + wearingHeroId + "]";
	}
}
