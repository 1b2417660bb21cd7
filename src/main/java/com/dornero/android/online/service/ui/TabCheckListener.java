/*
 * Reacts to a tab change by hiding the current activity's soft keyboard, then passes the checked
 * tab id (2 or 3) to switchTab as its code.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.s1.lib.internal.SkynetCache;

final class TabCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final FeedbackDialog dialog;

    TabCheckListener(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        Activity activity = SkynetCache.get().getCurrentActivity();
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        // Any failure here, such as having no focused view, is ignored so the tab still switches.
        try
        {
            inputmethodmanager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch(Exception exception) { }
        dialog.switchTab(radiogroup.getCheckedRadioButtonId());
    }
}
