package com.pelmebex.sanguo.view.gem;

import com.pelmebex.sanguo.R;

/**
 * 宝石（炼魂）常量。
 */
public class GemConstant {

	/** 高级炼魂前先让玩家选择次数（1次 / 10次 / 全部）。 */
	public static boolean showRefineDialog = true;

	/**
	 * 战魂 id 的图标。
	 */
	public static int getGemDownResourceId(int id) {
		return R.drawable.gem_basic_normal;
	}
}
