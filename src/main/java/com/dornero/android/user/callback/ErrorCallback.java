/*
 * Callback for an operation that either succeeds without data or fails with a ServerError.
 */
package com.dornero.android.user.callback;

import com.s1.lib.internal.ServerError;

public interface ErrorCallback {

	public void onSuccess();

	public void onFail(ServerError error);
}
