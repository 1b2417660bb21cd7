/*
 * Reports a plugin result to a SkynetCallBack, passing the "data" member of the raw Gson
 * JsonObject as a string on both success and failure.
 */
package com.dornero.android;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class SkynetDataResultHandler implements PluginResultHandler
{
    SkynetDataResultHandler(final Skynet.SkynetCallBack cb)
    {
        super();
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(final PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.OK)
        {
            // With a null callback the payload is never read. A missing "data" member makes get
            // return null, and the call then throws.
            if (this.cb != null)
            {
                final JsonObject jo = (JsonObject) result.getRawMessage();
                this.cb.onSucceeded(jo.get("data").getAsString());
            }
        }
        else if (this.cb != null)
        {
            final JsonObject jo = (JsonObject) result.getRawMessage();
            this.cb.onFailed(jo.get("data").getAsString());
        }
    }

    final Skynet.SkynetCallBack cb;
}
