package com.pelmebex.sanguo.view.badge;

/**
 * 徽章界面的常量：BADGE_ATTR_NAME 为徽章类型名，下标为 BadgeRaw.getType()，也是该类型徽章的佩戴位置。
 */
public class BadgeConstantDefine {

	/**
	 * The array length is the number of wearing positions BadgeUtil accepts.
	 */
	public static final String[] BADGE_ATTR_NAME = { "攻击", "防御", "速度" };
}
