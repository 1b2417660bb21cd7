package com.dornero.android.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Re-encodes an image as JPEG at falling quality (100, 90, ... 0) until it is smaller than the
 * wanted size; bytes already smaller are returned as they are. If even quality 0 is too big, that
 * last encoding is returned (the caller checks the size). Bytes that do not decode give null.
 */
final class ImageCompressor {

	private ImageCompressor() {
	}

	static byte[] compress(byte[] image, int maxBytes) {
		// Input exactly maxBytes long is still re-encoded, because the target is strictly below
		// maxBytes. Null input comes back as null.
		if (image == null || image.length < maxBytes) {
			return image;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		// At most 11 encodings (quality 100 down to 0). reset() reuses the buffer so only the
		// latest attempt is kept.
		do {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() >= maxBytes && quality >= 0);
		return out.toByteArray();
	}
}
