/*
 * Callback pair for API requests: onSuccess gets the response as an Object, and onFail gets a
 * ServerError.
 */
package com.s1.lib.internal;

public interface  ResponseCallback
{
    public abstract void onSuccess(Object obj);

    public abstract void onFail(com.s1.lib.internal.ServerError error);
}
