/*
 * Delivers a parsed grant-url result to the owning GrantUrlTask's listener when posted to run.
 */
package com.sina.talvetro.plugin.user;

final class GrantSuccessTask implements Runnable {
    final GrantUrlTask task;
    final Object result;
    
    GrantSuccessTask(GrantUrlTask task, Object result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run() {
        task.listener.onSuccess(result);
    }
}
