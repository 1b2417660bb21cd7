/*
 * Handles a tap on one popup row of a DropDown by reading and writing the owner's fields directly.
 * It either switches the field to typing or fills it with the tapped item, and then records the
 * position and closes the popup.
 */
package com.s1.lib.widget;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final int index;
    final DropDown owner;

    ItemClickListener(DropDown view, int index) {
        this.owner = view;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (owner.selectedIndex != null && owner.selectedIndex.intValue() == index) {
            owner.input.setEnabled(true);
            owner.input.setText("");
            owner.input.requestFocus();
            owner.input.setHint(owner.hint);
        } else {
            // The keyboard is hidden only when leaving typing mode.
            if (owner.input.isEnabled()) {
                owner.hideKeyboard();
            }
            owner.input.setEnabled(false);
            owner.input.setText(owner.items[index]);
            owner.input.setHint("");
        }

        owner.selectedPosition = this.index;
        owner.dismissDropdown();
    }
}
