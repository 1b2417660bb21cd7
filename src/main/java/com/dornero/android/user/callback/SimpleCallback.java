/*
 * Callback with a single success notice and no failure path.
 */
package com.dornero.android.user.callback;

public interface SimpleCallback {
	
	void onSuccess();
}
