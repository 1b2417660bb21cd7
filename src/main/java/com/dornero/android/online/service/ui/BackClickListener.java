/*
 * Handles the top bar's back button: from an issue detail (tabState 3) it returns to the issue
 * list via switchTab(3), and from any other view it dismisses the dialog.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class BackClickListener
    implements android.view.View.OnClickListener
{

    final FeedbackDialog dialog;

    BackClickListener(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if(dialog.tabState == 3)
        {
            dialog.switchTab(3);
            return;
        } else
        {
            dialog.dismiss();
            return;
        }
    }
}
