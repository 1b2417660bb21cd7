/*
 * Gives the type popup the same width as owner.layout; getMeasuredWidth returns 0 until that
 * layout has been measured.
 */
package com.dornero.android.user.ui;

final class PopupWidthSyncTask implements Runnable
{
	PopupWidthSyncTask(AuthenticationDialog dialog)
	{
		owner = dialog;
	}
	
	public final void run()
	{
		owner.typePopup.setWidth(owner.layout.getMeasuredWidth());
	}
	
	private final AuthenticationDialog owner;
}
