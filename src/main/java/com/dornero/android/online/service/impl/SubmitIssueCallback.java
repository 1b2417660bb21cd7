/*
 * Reports the outcome of posting a new issue to the handler given with the request, wrapping the
 * raw response string as OK or the server error's string as ERROR.
 */
package com.dornero.android.online.service.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 提交问题之后，得到响应后的回调
 */
final class SubmitIssueCallback implements ResponseCallback {

    final OnlineServicePlugin plugin;
    final PluginResultHandler handler;

    SubmitIssueCallback(OnlineServicePlugin plugin,
                        PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null handler makes both outcomes silent.
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.OK, (String) result));
        }
    }

    @Override
    public final void onFail(ServerError error) {
        // onSuccess and onFail each call the handler at most once per response.
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, error.toString()));
        }
    }

}
