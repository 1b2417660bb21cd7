package com.pelmebex.sanguo.model.sevenStarHuntingLife;

/**
 * 七星猎命：今日还能军功猎命、金币猎命（最多 10）的次数。
 */
public class SevenStarHuntingLifeModelData {

	/**
	 * Zero means none left today; an absent key also reads 0.
	 */
	private int jungongCanTrapNumber;
	private int goldCanTrapNumber;

	public int getJungongCanTrapNumber() {
		return jungongCanTrapNumber;
	}

	public int getGoldCanTrapNumber() {
		return goldCanTrapNumber;
	}
}
