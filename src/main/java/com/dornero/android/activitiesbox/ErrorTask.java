/*
 * Deferred delivery of an error: it keeps the code and message captured at construction and passes
 * both to the owning callback's listener when run.
 */
package com.dornero.android.activitiesbox;

final class ErrorTask implements Runnable {

    final int code;
    final String msg;
    final ActivitiesBoxCallback owner;

    ErrorTask(ActivitiesBoxCallback owner, int code, String msg) {
        this.owner = owner;
        this.code = code;
        this.msg = msg;
    }

    public final void run() {
        this.owner.listener.onError(this.code,this.msg);
    }

}
