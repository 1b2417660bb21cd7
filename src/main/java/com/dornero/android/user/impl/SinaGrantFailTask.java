/*
 * Delivers a Sina grant failure to the grant task's callback; data is cast to ServerError, so it
 * must hold one.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;

final class SinaGrantFailTask implements Runnable {
	final SinaGrantTask parent;
	final Object data;

	SinaGrantFailTask(SinaGrantTask parent, Object data) {

		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		parent.callback.onFail((ServerError) data);
	}
}
