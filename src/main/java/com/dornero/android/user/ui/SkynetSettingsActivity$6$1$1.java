/*
 * Receives a recharge result, logs the order id on OK status or the error message otherwise, using
 * the settings activity's log tag reached through the action's listener.
 */
package com.dornero.android.user.ui;

import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class SkynetSettingsActivity$6$1$1
  implements PluginResultHandler
{
  final RechargeRunnable action;

  SkynetSettingsActivity$6$1$1(RechargeRunnable action)
  {
    this.action = action;
  }

  @Override
  public void onHandlePluginResult(PluginResult paramPluginResult)
  {
    if (paramPluginResult.getStatus() == PluginResult.Status.OK)
    {
      // On OK, the raw message must be a JsonObject holding extra_info, order_id and server_id,
      // since a missing key makes get return null and getAsString throw.
      JsonObject localJsonObject = (JsonObject)paramPluginResult.getRawMessage();
      localJsonObject.get("extra_info").getAsString();
      String str = localJsonObject.get("order_id").getAsString();
      localJsonObject.get("server_id").getAsString();
      Log.e(this.action.listener.activity.tag, "onComplete, orderId = " + str);
      return;
    }
    Log.e(this.action.listener.activity.tag, "onFail, errorMsg = " + paramPluginResult.getMessage());
  }
}
