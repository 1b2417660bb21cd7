/*
 * Passes a successful social login result unchanged to the login task's callback.
 */
package com.dornero.android.user.impl;

final class SocialLoginSuccessTask implements Runnable {
	final SocialLoginTask parent;
	final Object data;

	SocialLoginSuccessTask(SocialLoginTask parent, Object data) {
		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		parent.callback.onSuccess(data);
	}
}
