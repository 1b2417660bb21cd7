/*
 * Forwards a request reply to the handler held by its LoginResultHandler owner. On success it
 * passes the reply's text as OK; on failure it passes the ServerError's err_detail as ERROR.
 * Nothing is reported while that handler is null.
 */
package com.dornero.android.weixin;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class TokenResultCallback implements ResponseCallback
{
  final LoginResultHandler owner;

  TokenResultCallback(LoginResultHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSuccess(Object result)
  {
    if (this.owner.handler != null)
      this.owner.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result.toString()));
  }

  @Override
  public final void onFail(ServerError error)
  {
    if (this.owner.handler != null)
      this.owner.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
  }
}
