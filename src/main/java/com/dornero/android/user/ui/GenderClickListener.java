/*
 * Shows a single-choice list of the localized male and female labels for the name dialog;
 * GenderItemClickListener handles the pick.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class GenderClickListener implements View.OnClickListener {
  final UserNameDialog dialog;

  GenderClickListener(UserNameDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Index 0 (male) starts selected. Each click builds and shows a new AlertDialog, and the item
   * listener dismisses it after a choice.
   */
  public final void onClick(View arg0) {
    CharSequence[] arrayOfCharSequence = new CharSequence[2];
    arrayOfCharSequence[0] = dialog.plugin.getResourceManager().getString("dgc_gender_male");
    arrayOfCharSequence[1] = dialog.plugin.getResourceManager().getString("dgc_gender_female");
    android.app.AlertDialog.Builder localBuilder = new android.app.AlertDialog.Builder(dialog.activity);
    localBuilder.setSingleChoiceItems(arrayOfCharSequence, 0, new GenderItemClickListener(this, arrayOfCharSequence));
    android.app.AlertDialog localAlertDialog = localBuilder.create(); localAlertDialog.show();
  }
}
