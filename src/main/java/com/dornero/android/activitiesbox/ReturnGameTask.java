/*
 * Deferred return-to-game notification: when run, it calls onReturnGame on the listener held by
 * the given callback.
 */
package com.dornero.android.activitiesbox;

final class ReturnGameTask implements Runnable {

    final ActivitiesBoxCallback callback;

    ReturnGameTask(ActivitiesBoxCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.listener.onReturnGame();
    }

}
