/*
 * Turns a purchase plugin result into PurchaseCallback calls by reading the raw message as a Gson
 * JsonObject. Success reports the identifier found in the result. Failure reports the identifier
 * given at construction and an optional error text.
 */
package com.dornero.android;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PurchaseResultHandler implements PluginResultHandler
{
    PurchaseResultHandler(final Skynet.PurchaseCallback cb, final String productIdentifier)
    {
        super();
        this.cb = cb;
        this.productIdentifier = productIdentifier;
    }

    @Override
    public final void onHandlePluginResult(final PluginResult result)
    {
        if (PluginResult.Status.OK == result.getStatus())
        {
            // With a null callback the result is dropped and the raw message is never read.
            if (this.cb != null)
            {
                final JsonObject jo = (JsonObject) result.getRawMessage();
                this.cb.onPurchaseSucceeded(jo.get("identifier").getAsString());
            }
        }
        else if (this.cb != null)
        {
            final JsonObject jo = (JsonObject) result.getRawMessage();
            String errorMsg = null;
            // errorMsg stays null when "error" is absent or JSON null. It also stays null when the
            // value cannot be read as a string, for example a nested object, whose getAsString
            // throws and is printed.
            if (jo.has("error") && jo.get("error") != null && !jo.get("error").isJsonNull())
            {
                try
                {
                    errorMsg = jo.get("error").getAsString();
                }
                catch(final Exception e)
                {
                    e.printStackTrace();
                }
            }
            this.cb.onPurchaseFailed(this.productIdentifier, errorMsg);
        }
    }
    
    final Skynet.PurchaseCallback cb;
    final String productIdentifier;
}
