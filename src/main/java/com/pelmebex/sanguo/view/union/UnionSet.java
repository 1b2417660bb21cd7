package com.pelmebex.sanguo.view.union;

/**
 * 渠道/版本开关。
 */
public class UnionSet {

	/** 充值时输入金额。 */
	public static boolean isEnterAmount = false;

	/** 韩国版。 */
	public static boolean isKoreaVersion = false;

	/** 越南版。 */
	public static boolean isVietnamVersion = false;
}
