package com.prilevel.snipersdk.data;

/**
 * One stored Push row; type holds a Message.Type name as text.
 */
public class Push {
	private String pushId;
	private String type;
	private String channel;

	public Push(String pushId, String type, String channel) {
		this.pushId = pushId;
		this.type = type;
		this.channel = channel;
	}

	public String getPushId() {
		return pushId;
	}

	public String getType() {
		return type;
	}

	public String getChannel() {
		return channel;
	}

}
