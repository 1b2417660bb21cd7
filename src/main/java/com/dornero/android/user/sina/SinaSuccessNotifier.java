/*
 * Runnable that passes a parsed grant result to the owning task's success callback when it is run.
 */
package com.dornero.android.user.sina;

final class SinaSuccessNotifier implements Runnable {
	final SinaGrantTask task;
	final Object result;
	
	SinaSuccessNotifier(SinaGrantTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public final void run() {
		task.callback.onSuccess(result);
	}
}
