/*
 * Result callback for the registration code request. Success opens PhoneRegisterCodeUI for the
 * stored phone number in the same dialog.
 */
package com.dornero.android.user.uidispose;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.callback.ErrorCallback;

final class PhoneRegisterCallback implements ErrorCallback {
    final PhoneRegisterUI owner;

    PhoneRegisterCallback(PhoneRegisterUI owner){
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        new PhoneRegisterCodeUI().show(owner.activity, owner.userList, owner.loginContext, owner.dialog, owner.phoneNumber);
    }

    @Override
    public final void onFail(ServerError paramServerError) {
        // A failure whose text contains the already-registered message switches to password
        // retrieval; any other failure leaves the screen as it is.
        if (paramServerError.toString().contains("手机号已注册")){
			new RetrievePasswordUI().show(owner.activity, owner.userList, owner.loginContext, owner.dialog, "");
		}
    }
}
