/*
 * A mutable holder for a consumer key and secret plus a channel id, all set by the constructor.
 */
package com.privebex.android;

public class PriveBexSettings {
	public String consumerKey;
	public String consumerSecret;
	public String channelId;

	public PriveBexSettings(String consumerKey, String consumerSecret, String channelId) {
		super();
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.channelId = channelId;
	}
}
