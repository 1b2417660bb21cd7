package com.pelmebex.sanguo.rawdata.common;

/**
 * 武将（Gson 按字段名读 JSON）。
 */
public class GeneralRaw {

	private int id;
	private String name;
	private int generalColor;
	/**
	 * Names the file GeneralHeadImageMgr loads, as GENERAL_HEAD_IMAGE_PATH + headId + ".png".
	 */
	private int headId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getGeneralColor() {
		return generalColor;
	}

	public int getHeadId() {
		return headId;
	}

	/**
	 * 带颜色的名字（html）。
	 */
	public String getColorName() {
		return "<font color='#" + Integer.toHexString(generalColor).substring(2) + "'>" + name + "</font>";
	}
}
