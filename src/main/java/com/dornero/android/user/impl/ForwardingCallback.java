/*
 * Passes a request's success result or server error unchanged to a wrapped callback. A null
 * delegate drops both outcomes, which lets callers pass no callback.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

/**
 * Simple forward callback
 */
final class ForwardingCallback implements ResponseCallback {
	
    private ResponseCallback delegate;

    public ForwardingCallback(ResponseCallback delegate) {
    	this.delegate = delegate;
    }

	@Override
	public void onSuccess(Object result) {
    	if (delegate != null) {
            delegate.onSuccess(result);
    	}
	}

	@Override
	public void onFail(ServerError error) {
    	if (delegate != null) {
            delegate.onFail(error);
    	}
	}
	
}
