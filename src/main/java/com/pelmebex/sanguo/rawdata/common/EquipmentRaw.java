package com.pelmebex.sanguo.rawdata.common;

/**
 * 装备（Gson 按字段名读 JSON）。
 */
public class EquipmentRaw {

	private int id;
	private String name;
	/**
	 * Gson leaves name null and color 0 when a row omits them.
	 */
	private int color;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}
}
