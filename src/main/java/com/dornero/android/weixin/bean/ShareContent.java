package com.dornero.android.weixin.bean;

/**
 * Plain holder of share parameters with public fields and no checks on them.
 */
public final class ShareContent {
	/**
	 * -1 is the value until a caller assigns a message type.
	 */
	public int msgType = -1;
	public String msgTitle;
	public String msgDescription;
	public int shareType;
	public byte[] thumbData;
	public String fieldText;
	public String fieldWebUrl;
	public String extraField;
	public String thumbImage;

	@Override
	public final String toString() {
		// thumbData and extraField are left out of this text.
		return "{msgType:" + msgType + ",msgTitle:" + msgTitle
				+ ",msgDescription:" + msgDescription + ",shareType:"
				+ shareType + ",fieldText:" + fieldText + ",fieldWebUrl:"
				+ fieldWebUrl + ",thumbImage:" + thumbImage + "}";
	}
}
