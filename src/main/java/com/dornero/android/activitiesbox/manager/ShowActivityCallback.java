/*
 * Registered by ShowActivityTask as the game handler, it relays all three events to the task's
 * callback, reading it through the task on each call.
 */
package com.dornero.android.activitiesbox.manager;

final class ShowActivityCallback implements ActivitiesBoxManager.Callback {

    final ShowActivityTask task;

    ShowActivityCallback(ShowActivityTask task) {
        this.task = task;
    }

    public final void onReturnGame() {
        this.task.callback.onReturnGame();
    }

    public final void onError(int errorCode, String msg) {
        this.task.callback.onError(errorCode, msg);
    }

    public final void onComplete(Object data) {
        this.task.callback.onComplete(data);
    }
}
