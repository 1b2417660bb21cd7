/*
 * Posted by ImageVerifyCallback when the fetch succeeded; it stores the fetched object as the
 * dialog's verification bitmap and shows it. When that object is null, the dgc_refresh_failed
 * drawable is decoded and shown instead.
 */
package com.dornero.android.user.uidispose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s1.lib.internal.SkynetCache;
import com.dornero.android.resource.ResourceHelper;

final class SetBitmapTask implements Runnable {
	final ImageVerifyCallback callback;
	final Object bitmap;

	SetBitmapTask(ImageVerifyCallback callback, Object bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// A null object casts to null and takes the else branch; a non-Bitmap object would throw
		// ClassCastException here.
		callback.outer.verifyCodeBitmap = ((Bitmap) bitmap);
		if (callback.outer.verifyCodeBitmap != null)
			callback.imageView.setImageBitmap(callback.outer.verifyCodeBitmap);
		else {
			callback.outer.verifyCodeBitmap = BitmapFactory.decodeResource(
					SkynetCache.get().getApplicationContext().getResources(),
					ResourceHelper.getResourceId(callback.outer.activity.getPackageName(),
							"drawable", "dgc_refresh_failed"));
			callback.imageView.setImageBitmap(callback.outer.verifyCodeBitmap);
		}
	}
}
