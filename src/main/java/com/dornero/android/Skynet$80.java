/*
 * Maps a plugin result onto CallBack, logging each branch under Skynet.TAG. OK calls onSucceeded,
 * and every other status calls onFailed with the raw message's string form.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$80
  implements PluginResultHandler
{
  final Skynet.CallBack cb;

  Skynet$80(Skynet.CallBack paramCallBack)
  {
    this.cb = paramCallBack;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    // Converted before branching, so the raw message is read even on success, where it is not
    // used.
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
