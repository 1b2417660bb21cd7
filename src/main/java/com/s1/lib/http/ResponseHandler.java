package com.s1.lib.http;

/** Sees each answer first; true sends the request again (at most getMaxRetries more times). */
public interface ResponseHandler {

	/**
	 * This is compared with the attempt count shared with the RetryPolicy.
	 */
	int getMaxRetries();

	boolean handleResponse(HttpCall call);
}
