/*
 * Finishes the settings activity when the bound view is clicked, which closes that screen.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class SettingsCloseListener
implements View.OnClickListener
{
final SkynetSettingsActivity activity;

SettingsCloseListener(SkynetSettingsActivity activity)
{
  this.activity = activity;
}

public final void onClick(View paramView)
{
  activity.finish();
}
}
