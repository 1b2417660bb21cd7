package com.pelmebex.sanguo.view.badge.riseStar;

/**
 * 徽章升星/降星界面。
 */
public interface IBadgeRiseStarView {

	/**
	 * Called only after reply 17208 reports code 0; successUpstar is called after 17207 does.
	 */
	void successDestar();

	void successUpstar();
}
