/*
 * Delivers a form POST result on the main thread: a ServerError goes to onFail, and any other
 * object, null included, goes to onSuccess. The task only posts this when its listener is
 * non-null.
 */
package com.s1.lib.internal;

final class PostFormResultNotifier
    implements Runnable
{

    final Object result;
    final PostFormRequestTask task;

    PostFormResultNotifier(PostFormRequestTask postformrequesttask, Object response)
    {
        task = postformrequesttask;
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
