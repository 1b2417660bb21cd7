package com.pelmebex.sanguo.model.badge;

/**
 * 徽章属性名，下标为属性类型（BadgeRaw.getAttr_type_list 的值）。
 */
public class BadgeAttributeDefine {

	/**
	 * Valid types are 0 to 5; any other type used as an index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] BADGE_ATTRIBUTE_NAMES = { "攻击", "防御", "兵力", "速度", "暴击", "闪避" };
}
