/*
 * Reports a plugin result to an ActivationListener. OK calls onSucceed and any other status calls
 * onFail, each with a fixed text (success or error) rather than the plugin's own message.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$75
  implements PluginResultHandler
{
  final Skynet.ActivationListener listener;

  Skynet$75(Skynet.ActivationListener paramActivationListener)
  {
    this.listener = paramActivationListener;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(localStatus))
    {
      Log.d(Skynet.TAG, "success");
      this.listener.onSucceed("success");
    }
    else
    {
      Log.d(Skynet.TAG, "error");
      this.listener.onFail("error");
    }
  }
}
