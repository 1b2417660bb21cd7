/*
 * Back-key handler for the trial-play dialog that acts like the continue button: it reports
 * success through the callback if one is set, then dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class TryPlayKeyListener
  implements DialogInterface.OnKeyListener
{
  final TryPlayDialogHelper tryPlayPanel;

  TryPlayKeyListener(TryPlayDialogHelper paramTryPlayDialogHelper)
  {
    this.tryPlayPanel = paramTryPlayDialogHelper;
  }

  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // A repeat count of 0 skips the auto-repeat events of a held key. A handled back key returns
    // true, which stops the dialog's default cancel; any other key returns false and keeps default
    // handling.
    if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0))
    {
      Log.e("TouristsUI", "KEYCODE_BACK");
      if (this.tryPlayPanel.callback != null)
      {
        this.tryPlayPanel.callback.onSuccess();
        Log.e("TouristsUI", "KEYCODE_BACK onDialogDismiss");
      }
      try
      {
        this.tryPlayPanel.dialog.dismiss();
        return true;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return true;
      }
    }
    return false;
  }
}
