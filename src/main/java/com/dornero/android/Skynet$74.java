/*
 * When run, starts a queryMinor request on the user plugin. The request carries a Skynet$74$1
 * handler, which reads this object's QueryListener to deliver the result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$74
  implements Runnable
{
  final Skynet.QueryListener queryListener;

  Skynet$74(Skynet.QueryListener paramQueryListener)
  {
    this.queryListener = paramQueryListener;
  }

  @Override
  public final void run()
  {
    Skynet$74$1 pluginresulthandler = new Skynet$74$1(this);
    ((UserInterface)PluginManager.getDefault(null).findPlugin("user")).queryMinor(pluginresulthandler);
  }
}
