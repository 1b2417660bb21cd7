package com.pelmebex.sanguo.view.PrivyCouncil;

/**
 * 枢密院界面间共享的状态：positon 为“进入”所选的部门（0..6）。
 */
public class PrivyHelp {

	/**
	 * Static, so the value outlives each screen and holds until set again.
	 */
	public static int positon;
}
