/*
 * Reports a plugin result to an ActivationListener. The raw message's string form goes to
 * onSucceed on OK status and to onFail on any other status.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$76
  implements PluginResultHandler
{
  final Skynet.ActivationListener cb;

  Skynet$76(Skynet.ActivationListener paramActivationListener)
  {
    this.cb = paramActivationListener;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    // Read before the branch because both outcomes forward the same text.
    String message = paramPluginResult.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(localStatus))
    {
      Log.d(Skynet.TAG, "success");
      this.cb.onSucceed(message);
    }
    else
    {
      Log.d(Skynet.TAG, "error");
      this.cb.onFail(message);
    }
  }
}
