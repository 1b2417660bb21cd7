/*
 * Runs a failed login request's callback with its result, cast to ServerError; QQLoginRequest
 * posts this only after an instanceof check.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;

final class QQLoginFailRunnable implements Runnable {
    final QQLoginRequest parent;

    final Object result;

    QQLoginFailRunnable(QQLoginRequest parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        parent.callback.onFail((ServerError) result);
    }
}
