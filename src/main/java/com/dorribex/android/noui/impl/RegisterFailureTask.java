/*
 * Runnable that delivers a registration error to the RegisterTask's callback by casting the stored
 * object to ServerError.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ServerError;

final class RegisterFailureTask implements Runnable {
	final RegisterTask task;
	final Object error;

	RegisterFailureTask(final RegisterTask task, final Object error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		task.callback.onFail((ServerError) error);
	}
}
