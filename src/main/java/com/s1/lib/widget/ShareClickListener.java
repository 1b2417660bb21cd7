/*
 * Reads the ShareItem stored as the clicked view's tag and passes it to the dialog listener's
 * onShare, when a listener is set.
 */
package com.s1.lib.widget;

import android.view.View;

final class ShareClickListener implements View.OnClickListener{
	
	final ShareDialog owner;
	
	ShareClickListener(ShareDialog owner) {
		this.owner=owner;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		ShareDialog.ShareItem shareItem=(ShareDialog.ShareItem)tag;
		if(owner.shareListener!=null){
			owner.shareListener.onShare(shareItem);
		}
	}
	
}
