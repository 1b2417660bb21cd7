package com.s1.lib.internal;

import android.content.Context;

/**
 * Only the two members ResponseWrapper calls, so that the HTTP layer (C6) compiles before the
 * resource loader (issue C4) lands; C4's LoginContext replaces this file. Until then a string is
 * known by its name only.
 */
public class LoginContext {

	private static LoginContext shared;

	public LoginContext(Context context) {
	}

	public static synchronized LoginContext of(Context context) {
		if (shared == null) {
			shared = new LoginContext(context);
		}
		return shared;
	}

	public String getString(String name) {
		return name;
	}
}
