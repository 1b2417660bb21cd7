/*
 * Receives the queryMinor result started by Skynet$74 and passes the raw message's string form to
 * the stored QueryListener, but only on OK status. Other statuses are logged, and the listener is
 * not called for them.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$74$1
  implements PluginResultHandler
{
  final Skynet$74 outer;

  Skynet$74$1(Skynet$74 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onHandlePluginResult(PluginResult pluginResult)
  {
    PluginResult.Status status = pluginResult.getStatus();
    Log.d(Skynet.TAG, "queryMinor: mStatus " + status);
    if (status == PluginResult.Status.OK)
    {
      this.outer.queryListener.onCallback(pluginResult.getRawMessage().toString());
      Log.d(Skynet.TAG, "queryMinor: object " + pluginResult.getRawMessage().toString());
    }
  }
}
