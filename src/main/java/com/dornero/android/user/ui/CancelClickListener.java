/*
 * Cancels the owning UserNameDialog when its title bar's left button, wired in that dialog, is
 * clicked.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class CancelClickListener
implements View.OnClickListener
{
final UserNameDialog dialog;

CancelClickListener(UserNameDialog dialog)
{
  this.dialog = dialog;
}

public final void onClick(View paramView)
{
  dialog.cancel();
}
}
