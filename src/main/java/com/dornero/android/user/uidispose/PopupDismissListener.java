package com.dornero.android.user.uidispose;

import android.widget.PopupWindow;

import com.dornero.android.resource.ResourceHelper;

/**
 * Restores the normal combo arrow when the popup closes by any means, including an outside touch.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginUI loginUI;

    PopupDismissListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onDismiss() {
        loginUI.comboButton.setImageResource(ResourceHelper.getResourceId(this.loginUI.activity.getPackageName(), "drawable", "dgc_combobox_noemal"));
    }
}
