/*
 * Handles the charge view result started by Skynet$9. On OK it reads extra_info, order_id and
 * server_id from the JSON payload and passes them to onOrderCreated in the order extra_info,
 * server_id, order_id. Any other status calls onChargePageFinished. Both calls are skipped when no
 * callback was given.
 */
package com.dornero.android;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$9$1
  implements PluginResultHandler
{
  final Skynet$9 outer;

  Skynet$9$1(Skynet$9 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onHandlePluginResult(PluginResult pluginResult)
  {
    if (pluginResult.getStatus() == PluginResult.Status.OK)
    {
      JsonObject object = (JsonObject)pluginResult.getRawMessage();
      String extra_info = object.get("extra_info").getAsString();
      String order_id = object.get("order_id").getAsString();
      String server_id = object.get("server_id").getAsString();
      if (this.outer.cb != null)
        this.outer.cb.onOrderCreated(extra_info, server_id, order_id);
    }
    else if (this.outer.cb != null)
    {
      this.outer.cb.onChargePageFinished();
    }
  }
}
