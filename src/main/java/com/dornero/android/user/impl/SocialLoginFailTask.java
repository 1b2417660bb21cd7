/*
 * Delivers a social login failure to the login task's callback; data is cast to ServerError, so it
 * must hold one.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;

final class SocialLoginFailTask implements Runnable {
	final SocialLoginTask parent;
	final Object data;

	SocialLoginFailTask(SocialLoginTask parent, Object data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		parent.callback.onFail((ServerError) data);
	}
}
