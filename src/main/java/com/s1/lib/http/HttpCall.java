package com.s1.lib.http;

import java.io.InputStream;

import org.apache.http.Header;

/**
 * One executed request: the status, the body (read into memory, so the connection is already
 * released), the answer's headers, and whether it timed out or failed on the way.
 */
public final class HttpCall {

	/**
	 * This stays 0, with inputStream and headers null, when the call failed or timed out.
	 */
	public int statusCode;
	public InputStream inputStream;
	public boolean timedOut;
	public boolean failed;
	public Exception exception;
	public Header[] headers;
	public HttpSettings settings;

	public HttpCall(HttpSettings settings) {
		this.settings = settings;
	}

	public String describe() {
		return settings == null ? "" : settings.getMethod() + " " + settings.getUrl();
	}
}
