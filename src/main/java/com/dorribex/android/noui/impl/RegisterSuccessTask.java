/*
 * Runnable that delivers a parsed registration result to the RegisterTask's callback.
 */
package com.dorribex.android.noui.impl;

final class RegisterSuccessTask implements Runnable {
	final RegisterTask task;
	final Object result;

	RegisterSuccessTask(final RegisterTask task, final Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.callback.onSuccess(result);
	}
}
