/*
 * Forwards a click on the DropDown's arrow to showDropdown, which builds the popup on first use
 * and shows it.
 */
package com.s1.lib.widget;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {
    final DropDown owner;
    
    OwnerClickListener(DropDown view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        this.owner.showDropdown();
    }
}
