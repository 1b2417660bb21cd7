/*
 * Result callback that the code-entry screen registers with LoginDialogAction. On success it
 * starts a fresh 60-second CodeTimer and stores it in the owner's countDownTimer; on failure it
 * does nothing.
 */
package com.dornero.android.user.uidispose;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.callback.ErrorCallback;

final class CodeSentCallback implements ErrorCallback {
    final PhoneRegisterCodeUI owner;

    CodeSentCallback(PhoneRegisterCodeUI owner){
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        owner.countDownTimer = owner.new CodeTimer(60000, 1000);
        owner.countDownTimer.start();
    }

    @Override
    public final void onFail(ServerError paramServerError) {
    }
}
