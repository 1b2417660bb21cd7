/*
 * Copies the tapped gender label into the name dialog's gender view and records the choice as a
 * one-based index.
 */
package com.dornero.android.user.ui;

import android.content.DialogInterface;

final class GenderItemClickListener implements android.content.DialogInterface.OnClickListener {
  final GenderClickListener listener;
  final CharSequence[] items;

  GenderItemClickListener(GenderClickListener paramGenderClickListener, CharSequence[] paramArrayOfCharSequence) {
    this.listener = paramGenderClickListener;
    this.items = paramArrayOfCharSequence;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.dialog.genderView.setText(this.items[paramInt]);
    // One-based so that 0 still means no choice: item 0 (male) stores 1 and item 1 (female) stores
    // 2.
    this.listener.dialog.genderIndex = (paramInt + 1);
    paramDialogInterface.dismiss();
  }
}
