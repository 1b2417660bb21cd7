package com.pelmebex.sanguo.view.sevenStarHuntingLife;

import com.pelmebex.sanguo.model.sevenStarHuntingLife.SevenStarHuntingLifeModelData;

/**
 * 快速猎命界面。
 */
public interface IHuntineLifeQuick {

	/**
	 * Called on attach and again after each successful 16106 reply, so it must accept repeated
	 * calls.
	 */
	void init(SevenStarHuntingLifeModelData data);
}
