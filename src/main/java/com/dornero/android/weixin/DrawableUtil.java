package com.dornero.android.weixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The share icon as bytes for WeChat: the drawable is drawn into a bitmap of its own (so that
 * recycling it leaves the resource's image alone), which WeixinImageUtil turns into PNG bytes.
 */
final class DrawableUtil {

	private DrawableUtil() {
	}

	static Bitmap toBitmap(Drawable drawable) {
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes of zero or
		// less, so each side is at least 1 px.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This overwrites the given drawable's bounds, and any earlier bounds are lost.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	static byte[] toBytes(Bitmap bitmap, boolean recycle) {
		return WeixinImageUtil.toPngBytes(bitmap, recycle);
	}
}
