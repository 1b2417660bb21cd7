/*
 * Runnable that hands a failed grant result to the owning task's callback when it is run.
 */
package com.dornero.android.user.sina;

import com.s1.lib.internal.ServerError;

final class SinaFailNotifier implements Runnable {
	final SinaGrantTask task;
	final Object error;
	
	SinaFailNotifier(SinaGrantTask task, Object error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		// The cast relies on the task posting this notifier only from its ServerError branch.
		task.callback.onFail((ServerError) error);
	}
}
