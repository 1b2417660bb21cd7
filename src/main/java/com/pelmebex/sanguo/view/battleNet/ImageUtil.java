package com.pelmebex.sanguo.view.battleNet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具。
 */
public class ImageUtil {

	/**
	 * 把图片缩放到 w x h。
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		Matrix matrix = new Matrix();
		// Axes scale separately, so the aspect ratio is not kept; e.g. 200x100 to 50x50 uses 0.25
		// and 0.5.
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
