/*
 * Handles the reply to an account bind request. On success it reads token_key and token_secret
 * from the response's result object and passes them, with the session's pendingType, to the
 * plugin's module success action. On failure it only logs the error.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;

import org.json.JSONObject;

final class BindResultCallback implements ResponseCallback {
    final PluginResultCallback action;

    BindResultCallback(PluginResultCallback action) {
        this.action = action;
    }

    @Override
    public void onSuccess(Object respData) {
        LogUtil.d("LoginDialogAction", "绑定成功："+respData.toString());
        try {
            JSONObject json = new JSONObject(respData.toString());
            JSONObject resultJson = json.getJSONObject("result");
            action.dialogAction.plugin.onModulePluginSuccessAction(resultJson.getString("token_key")
                    ,resultJson.getString("token_secret")
                    ,action.dialogAction.pendingType);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ServerError error) {
        LogUtil.d("LoginDialogAction", "绑定失败："+error.toString());
    }

}
