package com.s1.lib.http;

/** Asked after each call whether to send the request again (at most getMaxRetries more times). */
public interface RetryPolicy {

	/**
	 * This is compared with the attempt count shared with the ResponseHandler.
	 */
	int getMaxRetries();

	boolean shouldRetry(HttpCall call);
}
