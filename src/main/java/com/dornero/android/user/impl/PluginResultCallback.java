package com.dornero.android.user.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a login module (QQ, WeChat, Sina ...) shown from the login panel. A result with a
 * "path" is exchanged at the server for the account's token pair (BindResultCallback); a result
 * that already holds token_key/token_secret finishes the login at once. Cancel and error go back
 * to the caller of the login view.
 */
final class PluginResultCallback implements PluginResultHandler {
    final LoginDialogAction dialogAction;

    PluginResultCallback(LoginDialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlePluginResult(PluginResult result) {
        LogUtil.d("LoginDialogAction", "module login result: " + result.getStatus());
        if (result.getStatus() == PluginResult.Status.OK) {
            // On OK the raw message must be a Map of strings; anything else throws here.
            Map<String, String> map = (Map<String, String>) result.getRawMessage();
            String path = map.get("path");
            if (path != null) {
                // The token pair is fetched by a GET to that path with no parameters.
                dialogAction.executeRequest("GET", path, new HashMap<String, Object>(), new BindResultCallback(this));
            } else {
                // Absent keys are passed on as null.
                dialogAction.plugin.onModulePluginSuccessAction(map.get("token_key"), map.get("token_secret"),
                        dialogAction.pendingType);
            }
        } else if (dialogAction.plugin.resultHandler != null) {
            dialogAction.plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
