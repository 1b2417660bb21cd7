/*
 * Runs the failure branch of CertificationTask later through plugin.post. It passes the task's
 * extraInfo and the raw reply to returnLoginCallBack with code 1, the same code the success task
 * uses.
 */
package com.dornero.android.user.impl;

final class ReturnLoginCallbackErrorTask implements Runnable {
    final CertificationTask parent;
    final Object result;

    ReturnLoginCallbackErrorTask(CertificationTask certificationtask, Object obj) {
        parent = certificationtask;
        result = obj;
    }

    public final void run() {
        parent.plugin.returnLoginCallBack(parent.extraInfo, result, 1);
    }
}
