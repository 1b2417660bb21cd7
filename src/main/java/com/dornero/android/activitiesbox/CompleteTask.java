/*
 * Deferred delivery of a completion result: when run, it passes the stored data unchanged to the
 * owning callback's listener.
 */
package com.dornero.android.activitiesbox;

final class CompleteTask implements Runnable {

    final ActivitiesBoxCallback owner;
    final Object data;

    CompleteTask(ActivitiesBoxCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    public final void run() {
        this.owner.listener.onComplete(data);
    }

}
