/*
 * Posts the given trace properties to players/add_gen_gameinfo on the calling thread and, only
 * when the reply is not a ServerError, hands the same map to writeTraceCurrentTimeProperties.
 */
package com.dornero.android.user.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

final class TraceUploadTask implements Runnable {

    TraceUploadTask(UserPlugin plugin, HashMap map) {
        this.plugin = plugin;
        this.params = map;
    }

    @Override
    public final void run() {
        // Exceptions from the request or the write are swallowed, with a stack trace only in debug
        // builds, so a failure gives no signal to the caller.
        try {
            HttpCall httpCall = ApiClient.request("POST", "players/add_gen_gameinfo", params,
                    0x1101);
            ResponseWrapper wrapper = new ResponseWrapper(httpCall);
            Object obj = wrapper.parseObject(null);
            boolean isError = obj instanceof ServerError;
            if (!isError) {
                plugin.writeTraceCurrentTimeProperties(params);

            }
        } catch (Exception e) {
            if(SkynetConfig.DEBUG_VERSION) e.printStackTrace();
        }
    }

    final UserPlugin plugin;
    final HashMap params;

}
