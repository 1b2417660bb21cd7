package com.pelmebex.sanguo.view.cruise;

/**
 * 巡游（名字着色）工具。
 */
public class CruiseUtils {

	/**
	 * 带颜色的名字（html），color 为 ARGB。
	 */
	public static String getColorName(int color, String name) {
		// substring(2) drops the alpha byte, so color needs alpha of at least 0x10; e.g.
		// 0xFFCC3300 gives cc3300.
		return "<font color='#" + Integer.toHexString(color).substring(2) + "'>" + name + "</font>";
	}
}
