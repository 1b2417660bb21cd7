package com.dornero.android.user.uidispose;

import android.widget.PopupWindow;

import com.dornero.android.resource.ResourceHelper;

/**
 * Restores the normal combo arrow when the popup closes by any means, including an outside touch:
 * the account list's of the login panel, or the question list's of the security question screen.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginUI loginUI;
    final RetrievePasswordOtherUI questionUI;

    PopupDismissListener(LoginUI loginUI) {
        this.loginUI = loginUI;
        this.questionUI = null;
    }

    PopupDismissListener(RetrievePasswordOtherUI questionUI) {
        this.loginUI = null;
        this.questionUI = questionUI;
    }

    public final void onDismiss() {
        if (questionUI != null) {
            questionUI.closeImage.setImageResource(ResourceHelper.getResourceId(questionUI.activity.getPackageName(), "drawable", "dgc_combobox_noemal"));
            return;
        }
        loginUI.comboButton.setImageResource(ResourceHelper.getResourceId(this.loginUI.activity.getPackageName(), "drawable", "dgc_combobox_noemal"));
    }
}
