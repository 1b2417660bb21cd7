package com.pelmebex.sanguo.rawdata.common;

/**
 * 徽章（Gson 按字段名读 JSON）。
 */
public class BadgeRaw {

	private int id;
	private String name;
	private int color;
	private int pictureId;
	/**
	 * Each value indexes BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES and must stay in 0 to 5.
	 */
	private int[] attr_type_list;
	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	public int getPictureId() {
		return pictureId;
	}

	public int[] getAttr_type_list() {
		return attr_type_list;
	}

	public int getType() {
		return type;
	}

	/**
	 * 带颜色的名字（html）。
	 */
	public String getColorName() {
		// Color must fill eight hex digits; substring(2) drops the alpha byte, e.g. 0xFFFF0000
		// gives "ffff0000" then "ff0000".
		return "<font color='#" + Integer.toHexString(color).substring(2) + "'>" + name + "</font>";
	}
}
