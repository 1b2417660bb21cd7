/*
 * Opens an issue's detail when a list row is tapped: it records state 3 and the tapped position,
 * header row included, before switchTab(20) reads them.
 */
package com.dornero.android.online.service.ui;

import android.view.View;
import android.widget.AdapterView;

final class IssueItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FeedbackDialog dialog;

    IssueItemClickListener(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        dialog.tabState = 3;
        dialog.selectedPosition = i;
        dialog.switchTab(20);
    }
}
