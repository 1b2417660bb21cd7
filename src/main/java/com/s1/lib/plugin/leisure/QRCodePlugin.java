package com.s1.lib.plugin.leisure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.leisure.interfaces.QRCodeInterface;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * "QRCode" 插件: 生成二维码图片 (zxing), 打开扫描界面 (结果经 onActivityResult 以 requestCode 回到调用者)。
 */
public class QRCodePlugin extends Plugin implements QRCodeInterface {

	private static final String TAG = "QRCodePlugin";
	/** 扫描界面的 action, 结果在 extra "SCAN_RESULT" */
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void startScanner(Activity a, int requestCode) {
		Intent intent = new Intent(ACTION_SCAN);
		// The intent is limited to this app's own package, so only a scanner activity declared in
		// the host app can take the action.
		intent.setPackage(a.getPackageName());
		// The result returns to a's onActivityResult under requestCode.
		a.startActivityForResult(intent, requestCode);
	}

	/** 黑色模块、白色底的二维码, 生成失败时为 null */
	@Override
	public Bitmap encodeAsBitmap(String text, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Without this hint the writer uses its default charset, and text outside Latin-1, such as
		// Chinese, would not encode as written.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			LogUtil.e(TAG, "encode failed: " + e);
			return null;
		}
		// Size the bitmap from the matrix, not the requested width and height. The matrix grows
		// past them when they are smaller than the code itself.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are row-major: (x, y) sits at y*w + x, which matches the stride w given
				// to setPixels.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
