/*
 * Toggles the account dropdown from the combo arrow and reports event 1015 to DsStateAPI on every
 * click. The arrow's current drawable decides whether the popup is closed or shown, and the image
 * is swapped to match.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.resource.ResourceHelper;

final class ComboboxClickListener implements View.OnClickListener {
    final LoginUI loginUI;

    ComboboxClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onClick(View view) {
        DsStateAPI.onActionReportEvent(1015);
        // Drawables loaded from the same resource share a ConstantState, so this comparison tells
        // whether the arrow currently shows dgc_combobox_select.
        if (this.loginUI.comboButton.getDrawable().getConstantState() == this.loginUI.activity.getResources().getDrawable(ResourceHelper.getResourceId(this.loginUI.activity.getPackageName(), "drawable", "dgc_combobox_select")).getConstantState()) {
            this.loginUI.comboButton.setImageResource(ResourceHelper.getResourceId(this.loginUI.activity.getPackageName(), "drawable", "dgc_combobox_noemal"));
            this.loginUI.dropdownPopup.dismiss();
            this.loginUI.dropdownPopup.dismiss();
        } else {
            this.loginUI.comboButton.setImageResource(ResourceHelper.getResourceId(this.loginUI.activity.getPackageName(), "drawable", "dgc_combobox_select"));
            // dropdownPopup and usernameLayout are created only when saved accounts exist, and
            // that is also the only case where loadAccounts leaves this arrow visible.
            this.loginUI.dropdownPopup.showAsDropDown(this.loginUI.usernameLayout);
        }
    }
}
