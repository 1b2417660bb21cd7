/*
 * Delivers a byte POST result on the main thread: a ServerError goes to onFail, and anything else,
 * null included, goes to onSuccess.
 */
package com.s1.lib.internal;

final class PostResultNotifier
    implements Runnable
{

    final Object result;
    final PostRequestTask task;

    PostResultNotifier(PostRequestTask postrequesttask, Object response)
    {
        task = postrequesttask;
        result = response;
    }

    @Override
    public final void run()
    {
        if(result instanceof ServerError)
            task.listener.onFail((ServerError)result);
        else
            task.listener.onSuccess(result);
    }
}
