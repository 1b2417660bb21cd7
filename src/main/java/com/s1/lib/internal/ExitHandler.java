/*
 * Handler on the given Looper that kills the current process on any message it receives, whatever
 * the message's what or data.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

final class ExitHandler extends Handler {

    ExitHandler(Looper looper)
    {
        super(looper);
    }
    @Override
    public final void handleMessage(Message message)
    {
        Process.killProcess(Process.myPid());
    }
}
