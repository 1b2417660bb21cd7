/*
 * Resets owner.idTypeArrow to its normal image whenever the type popup closes, so
 * DropdownToggleListener's image check sees the popup as closed on the next click.
 */
package com.dornero.android.user.ui;

import android.widget.PopupWindow;

import com.dornero.android.resource.ResourceHelper;

/**
 * 输入框右侧下拉按钮隐藏时
 * 
 */
final class DropdownDismissListener implements PopupWindow.OnDismissListener
{

	DropdownDismissListener(AuthenticationDialog dialog)
	{
		owner = dialog;
	}

	public final void onDismiss()
	{
		owner.idTypeArrow.setImageResource(ResourceHelper.getResourceId(
						owner.activity.getPackageName(), "drawable",
						"dgc_combobox_noemal"));
	}

	private final AuthenticationDialog owner;

}
