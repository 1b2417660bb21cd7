package com.s1.lib.internal;

/**
 * An error answer: the server's {"err_code", "err_detail"} (mapped by Gson from a 4xx body), or
 * one that ResponseWrapper makes for a timeout, a failed call or a body it cannot use. Its text
 * (toString) is the message the screens show to the user.
 */
public class ServerError {

	public int err_code;
	public String err_detail;

	@Override
	public String toString() {
		// This is null when the answer had no err_detail, so the shown text can be null.
		return err_detail;
	}
}
