/*
 * Holds one share request as a mutable holder with public fields and a text form for logging, and
 * msgType starts at -1 until a caller sets it.
 */
package com.dornero.android.weixin.bean;

public final class ShareContent {
	public int msgType = -1;
	public String title;
	public String description;
	public int shareType;
	public byte[] imageData;
	public String text;
	public String webUrl;
	public String extraField;
	public String imageUrl;
	public String thumbPath;

	/**
	 * The text renames some fields: title shows as msgTitle, text as fieldText and thumbPath as
	 * thumbImage.
	 */
	@Override
	public final String toString() {
		// imageData and extraField are left out of this text.
		return "{msgType:" + msgType + ",msgTitle:" + title
				+ ",msgDescription:" + description + ",shareType:"
				+ shareType + ",fieldText:" + text + ",fieldWebUrl:"
				+ webUrl + ",thumbImage:" + thumbPath + ",imageUrl:" + imageUrl + "}";
	}
}
