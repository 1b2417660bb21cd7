package com.dornero.android.user.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dsstate.track.DsStateAPI;

final class ActionHandler extends Handler {
    final LoginDialogAction session;

    ActionHandler(LoginDialogAction session, Looper looper) {
        super(looper);
        this.session = session;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 6:
                // Message 6 always reports event 1025, but reports success only when arg1 is 1.
                DsStateAPI.onActionReportEvent(1025);
                if (msg.arg1 == 1 && session.callback != null) {
                    session.callback.onSuccess();
                }
                break;
            case 8:
                // Message 8 reports event 1026 and always reports success when a callback exists.
                DsStateAPI.onActionReportEvent(1026);
                if (session.callback != null) session.callback.onSuccess();
                break;
            default:
                break;
        }
    }
}
