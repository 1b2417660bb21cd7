package com.s1.lib.net;

import com.s1.lib.http.HttpCall;

/** A policy that looks at an answer; true when the request is done. */
public interface RequestPolicy {

	int getType();

	/**
	 * Called for each answer. False leaves the request unfinished.
	 */
	boolean onResponse(HttpCall call);
}
