/*
 * Replaces the verification-code image with the dgc_refresh_failed drawable. The drawable is
 * looked up by name in the activity's package and decoded with the cached application context's
 * resources, and the decoded bitmap is also kept in verifyCodeBitmap.
 */
package com.dornero.android.user.uidispose;

import android.graphics.BitmapFactory;

import com.s1.lib.internal.SkynetCache;
import com.dornero.android.resource.ResourceHelper;

final class ShowFailedBitmapTask implements Runnable {
	final ImageVerifyCallback callback;

	ShowFailedBitmapTask(ImageVerifyCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.outer.verifyCodeBitmap = BitmapFactory.decodeResource(
				SkynetCache.get().getApplicationContext().getResources(),
				ResourceHelper.getResourceId(callback.outer.activity.getPackageName(),
								"drawable", "dgc_refresh_failed"));
		this.callback.imageView.setImageBitmap(this.callback.outer.verifyCodeBitmap);
	}
}
