/*
 * Delivers a register failure to RegisterTask's callback; the error is cast to ServerError, which
 * RegisterTask has already checked.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;

final class RegisterFailTask implements Runnable {
	final RegisterTask parent;
	final Object error;
	RegisterFailTask(RegisterTask parent,Object error){
		this.parent = parent;
		this.error = error;
	}
	
	@Override
	public void run() {
		parent.callback.onFail((ServerError) error);
	}
	
}
