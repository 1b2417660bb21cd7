/*
 * Runs on the settings activity's handler and asks the plugin manager's "charge" plugin to show
 * its charge view.
 */
package com.dornero.android.user.ui;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

/**
 * Opens the charge plugin's view with "extra" and "12" and passes a SkynetSettingsActivity$6$1$1.
 */
final class RechargeRunnable  implements Runnable
{
  final RechargeClickListener listener;

  RechargeRunnable(RechargeClickListener listener)
  {
    this.listener = listener;
  }

  public final void run()
  {
    // The callback gets this runnable, and the runnable's listener field leads to the settings
    // activity.
    SkynetSettingsActivity$6$1$1 chargeCallback = new SkynetSettingsActivity$6$1$1(this);
    ((ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge")).showChargeView("extra", "12", chargeCallback);
  }
}
