/*
 * Runnable that hands a prepared PluginResult to a handler when run, so delivery can be scheduled
 * separately from where the result was made; with a null handler it does nothing.
 */
package com.dornero.android.weixin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ResultDispatcher
  implements Runnable
{
  final WeixinPlugin plugin;
  final PluginResultHandler handler;
  final PluginResult result;

  ResultDispatcher(WeixinPlugin paramWeixinPlugin, PluginResultHandler paramPluginResultHandler, PluginResult paramPluginResult)
  {
    this.plugin = paramWeixinPlugin;
    this.handler = paramPluginResultHandler;
    this.result = paramPluginResult;
  }

  @Override
  public final void run()
  {
    if (this.handler != null)
      this.handler.onHandlePluginResult(this.result);
  }
}
