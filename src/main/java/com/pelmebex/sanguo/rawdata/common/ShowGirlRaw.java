package com.pelmebex.sanguo.rawdata.common;

/**
 * 秀女（Gson 按字段名读 JSON）。quanlity 为星级，type 为系列（0 泗水、1 江湖、2 名媛、3 扶桑）。
 */
public class ShowGirlRaw {

	private int id;
	/**
	 * Head id names the file ShowGirlHeadImageMgr loads.
	 */
	private int headId;
	private int quanlity;
	private int type;
	private String name;
	private int color;

	public int getId() {
		return id;
	}

	public int getHeadId() {
		return headId;
	}

	public int getQuanlity() {
		return quanlity;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return color;
	}

	/**
	 * 带颜色的名字（html）。
	 */
	public String getColorName() {
		// Color must fill eight hex digits; substring(2) drops the alpha byte, e.g. 0xFF00FF00
		// gives "00ff00".
		return "<font color='#" + Integer.toHexString(color).substring(2) + "'>" + name + "</font>";
	}
}
