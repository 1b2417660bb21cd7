/*
 * Listens for the guest account info requested after a guest token is stored. Success passes the
 * Account to plugin.setTrackEvent, and failure reports a bare ERROR to the plugin's result
 * handler.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

final class GuestAccountCallback implements UserLoginPlugin.AccountListener {

    /**
     * Used only to reach the plugin through authCallback.plugin.
     */
    final AuthCallback authCallback;

    GuestAccountCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public final void onError(ServerError error) {
        LogUtil.d("UserLoginPlugin","onFail()->error:"+error);
        if (authCallback.plugin.resultHandler != null){
        	authCallback.plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public final void onSuccess(Account account) {
        // account.player must be non-null, or this log line throws before tracking runs.
        LogUtil.d("UserLoginPlugin","account.player.id="+account.player.id);
        authCallback.plugin.setTrackEvent(account, false);
    }
}
