/*
 * Adapts a GET response to the plugin result API: the raw response string goes to the handler as
 * an OK PluginResult, with no parsing or error_code check here.
 */
package com.dornero.android.activitiesbox.manager;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.activitiesbox.api.ApiClient.HttpResponseCallback;

final class GetResultCallback extends HttpResponseCallback {

    final ActivitiesBoxManager manager;
    final PluginResultHandler resultHandler;

    GetResultCallback(ActivitiesBoxManager manager, PluginResultHandler resultHandler) {
        this.manager = manager;
        this.resultHandler = resultHandler;
    }

    public final void onResult(String result) {
        this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
