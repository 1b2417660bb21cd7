/*
 * Forwards a click on the share dialog's cancel text to the dialog's listener onCancel, when a
 * listener is set.
 */
package com.s1.lib.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final ShareDialog owner;
	CancelClickListener(ShareDialog owner) {
		this.owner=owner;
	}
	@Override
	public final void onClick(View v) {
		if(owner.shareListener!=null){
			owner.shareListener.onCancel();
		}
	}

}
