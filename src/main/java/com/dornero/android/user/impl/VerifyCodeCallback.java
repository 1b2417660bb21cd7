/*
 * Receives the server response to a verification-code request and reports it back to
 * LoginDialogAction. A response whose text contains "success" becomes a handler message. A failure
 * becomes a toast and is forwarded to the host's callback when one is set.
 */
package com.dornero.android.user.impl;

import android.os.Message;
import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class VerifyCodeCallback implements ResponseCallback {
    final LoginDialogAction host;
    final int what;

    VerifyCodeCallback(LoginDialogAction host, int what) {
        super();
        this.host = host;
        this.what = what;
    }

    @Override
    public final void onSuccess(Object object) {
        // object must be non-null, since toString is called on it here and again below.
        Log.e(this.host.logTag, "success=" + object.toString());
        // A response without "success" in its text is only logged, and no message is sent.
        if (object.toString().contains("success")) {
            Log.e(this.host.logTag, "获取验证码成功");
            Message msg = this.host.mainHandler.obtainMessage(this.what, "");
            // arg1 = 1 marks the request as succeeded for the handler of the what code given at
            // construction.
            msg.arg1 = 1;
            this.host.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onFail(ServerError error) {
        Log.e(this.host.logTag, error.toString());
        // An err_code of -1 shows a generic resource message instead of the error's own text.
        if (error.err_code != -1) {
            this.host.plugin.makeToast(error.toString());
        } else {
            this.host.plugin.makeToast(this.host.plugin.getResourceManager().getString("dgc_get_code_error"));
        }
        if (this.host.callback != null) {
            this.host.callback.onFail(error);
        }
    }
}
