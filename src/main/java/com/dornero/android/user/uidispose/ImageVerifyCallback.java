/*
 * Receives the result of a verification-code image fetch and posts the UI update through the
 * plugin. Status 0 means data is the bitmap, which SetBitmapTask shows. Any other status shows the
 * failure image via ShowFailedBitmapTask and toasts the get_verifycode_failed string.
 */
package com.dornero.android.user.uidispose;

import android.widget.ImageView;

final class ImageVerifyCallback implements VerifyCodeDialog.VerifyCallback {
	final VerifyCodeDialog outer;
	final ImageView imageView;

	ImageVerifyCallback(VerifyCodeDialog outer, ImageView imageView) {
		this.outer = outer;
		this.imageView = imageView;
	}

	@Override
	public final void onResult(int status, Object data) {
		if (status == 0)
			this.outer.userPlugin.post(new SetBitmapTask(this, data));
		else {
			this.outer.userPlugin.post(new ShowFailedBitmapTask(this));
			this.outer.userPlugin.makeToast(this.outer.userPlugin.getResourceManager().getString("get_verifycode_failed"));
		}
	}
}
