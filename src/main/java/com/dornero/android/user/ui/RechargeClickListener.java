/*
 * Reports event 4050 on click, then posts a RechargeRunnable to the settings activity's shared
 * handler, and that runnable opens the charge view.
 */
package com.dornero.android.user.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dsstate.track.DsStateAPI;

final class RechargeClickListener
  implements View.OnClickListener
{
  final SkynetSettingsActivity activity;

  RechargeClickListener(SkynetSettingsActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Log.e(this.activity.tag, "示例充值");
    DsStateAPI.onActionReportEvent(4050);
    // The handler is created on the first click and kept on the activity, so later clicks reuse
    // it.
    if (this.activity.handler == null) {
      this.activity.handler = new Handler();
    }
    RechargeRunnable rechargeRun = new RechargeRunnable(this);
    this.activity.handler.post(rechargeRun);
  }
}
