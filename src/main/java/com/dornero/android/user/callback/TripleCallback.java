/*
 * Callback marking the start, success and finish of an operation, with no failure method.
 */
package com.dornero.android.user.callback;

public interface TripleCallback {

	public void onStart();

	public void onSuccess();

	public void onFinish();
}
