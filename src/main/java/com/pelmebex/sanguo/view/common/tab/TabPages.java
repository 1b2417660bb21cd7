/*
 * Holds static tab-page references and an array that lists them in a fixed display order.
 */
package com.pelmebex.sanguo.view.common.tab;

public class TabPages {
	public static ITabPage Better;
	public static ITabPage City;
	public static ITabPage Quest;
	public static ITabPage Corps;
	public static ITabPage Toop;

	public static ITabPage[] All = new ITabPage[] { City, Toop, Better, Quest,
			Corps, };
}
