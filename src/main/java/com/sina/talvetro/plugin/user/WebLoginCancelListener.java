/*
 * Cancel listener for dialogs opened by WebLoginHandler. Unlike CancelResultListener, it adds
 * extra_info to the CANCEL result and defers both the dismiss and the delivery to a
 * CancelDismissTask posted through SDKPluginSina.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.util.HashMap;

final class WebLoginCancelListener implements DialogInterface.OnCancelListener {
    final WebLoginHandler parent;

    WebLoginCancelListener(WebLoginHandler paramSinaUserPlugin_WebLoginHandler) {
        parent=paramSinaUserPlugin_WebLoginHandler;
    }


    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {

        HashMap<String, Object> localHashMap = new HashMap<String, Object>();
        localHashMap.put("extra_info", parent.plugin.extraInfo);
        PluginResult localPluginResult = new PluginResult(
                PluginResult.Status.CANCEL, localHashMap);
        // The cancelled dialog is passed along so the task can dismiss it before reporting.
        SDKPluginSina.getInstance().post(
                new CancelDismissTask(this, paramDialogInterface,
                        localPluginResult));
    }
}
