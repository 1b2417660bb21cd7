/*
 * Routes button clicks to the dialog by view id: 8 submits the feedback form, 6 sends a follow-up
 * and 5 shows the issue list; other ids are ignored.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class ButtonClickListener
    implements android.view.View.OnClickListener
{

    final FeedbackDialog dialog;

    ButtonClickListener(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case 8: // '\b'
            dialog.submitFeedback();
            return;

        case 6: // '\006'
            // The ask button's tag holds the issue id.
            String s = (String)view.getTag();
            dialog.appendReply(s);
            return;

        case 5: // '\005'
            dialog.showIssueList();
            return;
        }
    }
}
