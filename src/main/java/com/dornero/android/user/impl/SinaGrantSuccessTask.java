/*
 * Passes a successful Sina grant result unchanged to the grant task's callback.
 */
package com.dornero.android.user.impl;

final class SinaGrantSuccessTask implements Runnable {
	final SinaGrantTask parent;
	final Object data;

	SinaGrantSuccessTask(SinaGrantTask parent, Object data) {

		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		parent.callback.onSuccess(data);
	}
}
