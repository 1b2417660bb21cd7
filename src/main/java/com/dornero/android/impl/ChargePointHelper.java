/*
 * Answers a plugin's multi_charge_point query. A non-empty string cached in RequestCache under
 * that path is returned at once. Otherwise it sends a GET with the consumer key, channel id and
 * the caller's entries, and ChargePointCallback caches and delivers the reply. Either way the
 * handler is reached through Plugin.post with a PluginResultRunnable.
 */
package com.dornero.android.impl;

import android.text.TextUtils;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public final class ChargePointHelper {

    public final void requestMultiChargePoint(Plugin self, Map<String, Object> map, PluginResultHandler handler) {
        // A cached response is delivered without hitting the server
        String result = RequestCache.getInstance().get("payments/multi_charge_point");
        if (!TextUtils.isEmpty(result)) {
            postResult(self, handler, new PluginResult(PluginResult.Status.OK, result));
            return;
        }
        HashMap params = new HashMap();
        params.put("consumer_key", SkynetCache.get().getConsumerKey());
        params.put("channel_id", SkynetCache.get().getChannelId());
        if (map != null) {
            for (String key : map.keySet()) {
                // Each value is cast to String, so a non-String value throws ClassCastException.
                // Caller keys named consumer_key or channel_id replace the defaults set above.
                params.put(key, (String) map.get(key));
            }
        }
        // The flags value is 4096 | 256 | 1 = 4353.
        ApiClient.request("GET", "payments/multi_charge_point", params, 1 << 12 | 1 << 8 | 1, null,
                new ChargePointCallback(this, self, handler));
    }

    /**
     * Posting instead of calling the handler directly keeps cached and network results on one
     * delivery path.
     */
    private void postResult(Plugin self, PluginResultHandler handler, PluginResult result) {
        self.post(new PluginResultRunnable(this, handler, result));
    }

}
