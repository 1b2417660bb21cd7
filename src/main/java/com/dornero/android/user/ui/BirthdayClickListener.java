/*
 * Opens a date picker over the name dialog's activity, starting at 1 January 1977 (month 0 is
 * January); the chosen date goes to BirthdaySetListener.
 */
package com.dornero.android.user.ui;

import android.app.DatePickerDialog;
import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
  final UserNameDialog dialog;

  BirthdayClickListener(UserNameDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View arg0) { (new DatePickerDialog(dialog.activity, new BirthdaySetListener(this), 1977, 0, 1)).show(); }

}
