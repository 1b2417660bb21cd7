/*
 * Delivers the parsed register result to RegisterTask's callback when the plugin runs it.
 */
package com.dornero.android.user.impl;

final class RegisterSuccessTask implements Runnable {
	final RegisterTask parent;
	final Object result;
	RegisterSuccessTask(RegisterTask parent,Object result){
		this.parent = parent;
		this.result = result;
	}
	@Override
	public void run() {
		parent.callback.onSuccess(result);
	}
	
}
