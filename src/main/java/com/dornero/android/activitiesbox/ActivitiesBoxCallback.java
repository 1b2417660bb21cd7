/*
 * Adapts manager events to the caller's ActivitiesBoxListener: each of the three events is wrapped
 * in a small Runnable (ReturnGameTask, ErrorTask or CompleteTask) and handed to the plugin's post
 * method instead of calling the listener directly, so the listener runs wherever post runs its
 * tasks.
 */
package com.dornero.android.activitiesbox;

import com.s1.lib.plugin.interfaces.OperatingInterface;
import com.dornero.android.activitiesbox.manager.ActivitiesBoxManager;

final class ActivitiesBoxCallback implements ActivitiesBoxManager.Callback {

    final OperatingPlugin plugin;
    final OperatingInterface.ActivitiesBoxListener listener;

    ActivitiesBoxCallback(OperatingPlugin plugin, OperatingInterface.ActivitiesBoxListener listener) {
        this.plugin = plugin;
        this.listener = listener;
    }

    public final void onReturnGame() {
        this.plugin.post(new ReturnGameTask(this));
    }

    public final void onError(int errorCode, String msg) {
        this.plugin.post(new ErrorTask(this, errorCode, msg));
    }

    public final void onComplete(Object data) {
        this.plugin.post(new CompleteTask(this, data));
    }
}
