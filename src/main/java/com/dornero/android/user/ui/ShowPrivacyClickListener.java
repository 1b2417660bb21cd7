/*
 * Posts a PrivacyDialogRunnable to the dialog's main handler on each click, so every click builds
 * a fresh privacy WebView.
 */
package com.dornero.android.user.ui;

import android.view.View;

/**
 * 显示隐私页面
 * 
 */
final class ShowPrivacyClickListener implements View.OnClickListener
{

	ShowPrivacyClickListener(AuthenticationDialog dialog)
	{
		owner = dialog;
	}

	public final void onClick(View arg0)
	{
		owner.mainHandler.post(new PrivacyDialogRunnable(this));
	}

	final AuthenticationDialog owner;

}
