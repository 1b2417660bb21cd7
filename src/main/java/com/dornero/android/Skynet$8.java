/*
 * When run, asks the online_service plugin to show its online service view; it takes no input and
 * reports no result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.OnlineServiceInterface;

final class Skynet$8
  implements Runnable
{
  @Override
  public final void run()
  {
    ((OnlineServiceInterface)PluginManager.getDefault(null).findPlugin("online_service")).showOnlineService();
  }
}
