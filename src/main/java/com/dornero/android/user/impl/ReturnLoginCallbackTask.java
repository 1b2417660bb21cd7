/*
 * Runs CertificationTask's non-dialog branch later through plugin.post when returnResult is false.
 * It passes the task's extraInfo and the reply object to returnLoginCallBack with code 1.
 */
package com.dornero.android.user.impl;

final class ReturnLoginCallbackTask implements Runnable {
    final CertificationTask parent;
    final Object result;

    ReturnLoginCallbackTask(CertificationTask certificationtask, Object obj) {
        parent = certificationtask;
        result = obj;
    }

    public final void run() {
        parent.plugin.returnLoginCallBack(parent.extraInfo, result, 1);
    }
}
