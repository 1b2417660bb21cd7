/*
 * Continue button on the trial-play dialog: reports success through the helper's callback when one
 * is set, then dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import android.util.Log;
import android.view.View;

final class TryPlayExitListener
  implements View.OnClickListener
{
  final TryPlayDialogHelper tryPlayPanel;

  TryPlayExitListener(TryPlayDialogHelper paramTryPlayDialogHelper)
  {
    this.tryPlayPanel = paramTryPlayDialogHelper;
  }

  public final void onClick(View paramView)
  {
    if (this.tryPlayPanel.callback != null)
    {
      Log.e("TouristsUI", "keep play dgc_try_jx");
      this.tryPlayPanel.callback.onSuccess();
    }
    // An exception from dismiss is printed and swallowed, so the click handler does not throw.
    try
    {
      this.tryPlayPanel.dialog.dismiss();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
