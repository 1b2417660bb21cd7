/*
 * Adapts a network ResponseCallback to a PluginResultHandler. Success passes the response's string
 * form as OK. Failure passes the ServerError object itself as the ERROR payload.
 */
package com.dornero.android.weixin;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ResultCallback
  implements ResponseCallback
{
  final WeixinPlugin plugin;
  final PluginResultHandler handler;

  ResultCallback(WeixinPlugin paramWeixinPlugin, PluginResultHandler paramPluginResultHandler)
  {
    this.plugin = paramWeixinPlugin;
    this.handler = paramPluginResultHandler;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    // A null handler is allowed; the outcome is then dropped, and the same holds in onSuccess.
    if (this.handler != null)
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramServerError));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    if (this.handler != null)
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, paramObject.toString()));
  }
}
