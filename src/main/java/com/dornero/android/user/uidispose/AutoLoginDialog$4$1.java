/*
 * Forwards a plugin result by posting a BackgroundLoginResultTask, holding this handler and the
 * result, through the owning task's dialog plugin.
 */
package com.dornero.android.user.uidispose;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class AutoLoginDialog$4$1
implements PluginResultHandler
{
  final AutoLoginTask owner;

  AutoLoginDialog$4$1(AutoLoginTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void onHandlePluginResult(PluginResult result)
  {
    this.owner.dialog.plugin.post(new BackgroundLoginResultTask(this, result));
  }
}
