/*
 * Maps a plugin result onto CallBack. OK calls onSucceeded, which takes no argument, and any other
 * status calls onFailed with the raw message's string form.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$77
  implements PluginResultHandler
{
  final Skynet.CallBack cb;

  Skynet$77(Skynet.CallBack paramCallBack)
  {
    this.cb = paramCallBack;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    // Computed on both paths, though only the failure branch uses it.
    String message = paramPluginResult.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(localStatus))
    {
      Log.d(Skynet.TAG, "success");
      this.cb.onSucceeded();
    }
    else
    {
      Log.d(Skynet.TAG, "error");
      this.cb.onFailed(message);
    }
  }
}
