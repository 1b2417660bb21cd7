/*
 * Opens or closes the dropdown popup beside the input, using the arrow's current image as the open
 * or closed state.
 */
package com.dornero.android.user.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.resource.ResourceHelper;

/**
 * 输入框右侧下拉监听
 * 
 */
final class DropdownToggleListener implements View.OnClickListener
{

	DropdownToggleListener(AuthenticationDialog dialog)
	{
		owner = dialog;
	}

	public final void onClick(View v)
	{
		// Reports tracking event 1015 on every click, before the toggle.
		DsStateAPI.onActionReportEvent(1015);
		Drawable drawable1 = owner.idTypeArrow.getDrawable();
		Drawable drawable2 = owner.activity
				.getResources()
				.getDrawable(
						ResourceHelper.getResourceId(owner.activity
								.getPackageName(), "drawable",
								"dgc_combobox_select"));
		// Drawables loaded from the same resource share one ConstantState, so equal states mean
		// the arrow now shows the select image and the popup is open.
		if (drawable1.getConstantState() == drawable2.getConstantState())
		{
			owner.idTypeArrow
					.setImageResource(ResourceHelper.getResourceId(
							owner.activity.getPackageName(), "drawable",
							"dgc_combobox_noemal"));
			owner.typePopup.dismiss();
			owner.typePopup.dismiss();
			return;
		} else
		{
			owner.idTypeArrow
					.setImageResource(ResourceHelper.getResourceId(
							owner.activity.getPackageName(), "drawable",
							"dgc_combobox_select"));
			// Opening anchors the popup below owner.layout.
			owner.typePopup.showAsDropDown(owner.layout);
		}
	}

	private final AuthenticationDialog owner;

}
