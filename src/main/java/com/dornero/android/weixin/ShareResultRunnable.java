/*
 * Runnable that hands a share result to WeixinPlugin.pendingCallback when run, logging it first;
 * if no callback is set at that moment the result is dropped.
 */
package com.dornero.android.weixin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

final class ShareResultRunnable
  implements Runnable
{
  final PluginResult result;

  ShareResultRunnable(PluginResult paramPluginResult)
  {
    this.result = paramPluginResult;
  }

  @Override
  public final void run()
  {
    if (WeixinPlugin.pendingCallback != null)
    {
      LogUtil.d("WeixinPlugin", "onShareResult ret:" + this.result.toString());
      WeixinPlugin.pendingCallback.onHandlePluginResult(this.result);
    }
  }
}
