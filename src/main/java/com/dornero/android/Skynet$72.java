/*
 * Maps a plugin result onto the three CallBack outcomes, logging each under Skynet.TAG. OK calls
 * onSucceeded, CANCEL calls onCancle with the text cancel, and every other status calls onFailed
 * with the text error.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$72
  implements PluginResultHandler
{
  final Skynet.CallBack cb;

  Skynet$72(Skynet.CallBack paramCallBack)
  {
    this.cb = paramCallBack;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(localStatus))
    {
      Log.d(Skynet.TAG, "success");
      this.cb.onSucceeded();
    }
    else if (PluginResult.Status.CANCEL.equals(localStatus))
    {
      Log.d(Skynet.TAG, "cancel");
      this.cb.onCancle("cancel");
    }
    else
    {
      Log.d(Skynet.TAG, "error");
      this.cb.onFailed("error");
    }
  }
}
