/*
 * Delivers a signed request's result on the main thread: a ServerError goes to onFail, and
 * anything else, null included, goes to onSuccess. Nothing happens when the task has no listener.
 */
package com.s1.lib.internal;

final class SignedResultNotifier
    implements Runnable
{

    final Object result;
    final SignedRequestTask task;

    SignedResultNotifier(SignedRequestTask signedrequesttask, Object response)
    {
        task = signedrequesttask;
        result = response;
    }

    @Override
    public final void run()
    {
        if(result instanceof ServerError)
        {
            if(task.listener != null)
                task.listener.onFail((ServerError)result);
        } else
        if(task.listener != null)
            task.listener.onSuccess(result);
    }
}
