/*
 * Delivers a failed grant-url result to the owning GrantUrlTask's listener when posted to run.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.internal.ServerError;

final class GrantFailTask implements Runnable {
    final GrantUrlTask task;
    final Object error;
    
    GrantFailTask(GrantUrlTask task, Object error) {
        this.task = task;
        this.error = error;
    }
    
    @Override
    public final void run() {
        // The cast holds because GrantUrlTask creates this task only when the parsed result is a
        // ServerError.
        task.listener.onFail((ServerError) error);
    }
}
