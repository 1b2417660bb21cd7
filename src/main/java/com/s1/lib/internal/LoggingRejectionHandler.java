/*
 * Handles tasks that a thread pool refuses by logging a warning with the runnable under the
 * "RequestExecutor" tag. The task is dropped and nothing is thrown to the submitter.
 */
package com.s1.lib.internal;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class LoggingRejectionHandler implements RejectedExecutionHandler
{

    LoggingRejectionHandler()
    {
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadpoolexecutor)
    {
        Log.w("RequestExecutor", (new StringBuilder("reject runnable ")).append(runnable).toString());
    }
}
