/*
 * Holds a key and secret pair plus a free-form parameter map, all set by callers through the
 * constructors, setters or the map returned by getParams.
 */
package com.dornero.android;

import java.util.HashMap;

public class SkynetSettings {

	public String key;//ledou_consumer_key
	public String secret;//ledou_consumer_secret
	private HashMap<String, Object> params = null;
	public SkynetSettings() {
		params = new HashMap<String, Object>(0);
	}

	public SkynetSettings(String ledou_consumer_key, String ledou_consumer_secret) {
		key = ledou_consumer_key;
		secret = ledou_consumer_secret;
	}

	public void setLedou_consumer_key(String ledou_consumer_key) {
		this.key = ledou_consumer_key;
	}

	public void setLedou_consumer_secret(String ledou_consumer_secret) {
		this.secret = ledou_consumer_secret;
	}

	public HashMap<String, Object> getParams() {
		// The two-argument constructor leaves params null, so the map is created here on first use
		// and the same instance is returned afterwards.
		if (params == null) {
			params = new HashMap<String, Object>(0);
		}
		return params;
	}

}
