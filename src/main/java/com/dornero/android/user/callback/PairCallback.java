/*
 * Callback for an operation that either succeeds or fails, with no data or error object passed.
 */
package com.dornero.android.user.callback;

public interface PairCallback {
	void onSuccess();
	void onFailure();
}
