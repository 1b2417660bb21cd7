/*
 * Passes a successful login result to the originating request's callback when the posted runnable
 * runs.
 */
package com.dornero.android.user.impl;

final class QQLoginSuccessRunnable implements Runnable {
    final QQLoginRequest parent;

    final Object result;

    QQLoginSuccessRunnable(QQLoginRequest parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        parent.callback.onSuccess(result);
    }
}
