/*
 * Opens and closes a dropdown on the other-retrieval screen. The arrow image's current drawable
 * decides whether the owner's popup is dismissed or shown below owner.layout, and the image is
 * swapped to match.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dornero.android.resource.ResourceHelper;

final class ComboboxToggleListener implements View.OnClickListener {
	final RetrievePasswordOtherUI owner;
    
    ComboboxToggleListener(RetrievePasswordOtherUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
		// Drawables are compared by ConstantState because getDrawable returns a new object on each
		// call. Equal states mean the icon currently shows the select image, so the popup is open
		// and gets closed.
		if (owner.closeImage.getDrawable().getConstantState() == owner.activity.getResources()
			    .getDrawable(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", 
								     "dgc_combobox_select"))
				.getConstantState()) {
			
			owner.closeImage.setImageResource(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", 
			     "dgc_combobox_noemal"));
			owner.popupWindow.dismiss();			
		}else {
			owner.closeImage.setImageResource(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", 
			     "dgc_combobox_select"));
			owner.popupWindow.showAsDropDown(owner.layout);
		}
		
	}
}
