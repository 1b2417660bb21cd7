/*
 * Static helpers for the Weixin share path: encoding a Bitmap to PNG bytes, reading bytes from a
 * URL, stream or file region, and building a square thumbnail from an image file. It also saves
 * and loads strings encrypted with a ConfigCipher built from the device's new UDID. The byte
 * readers log their failures and do not throw them to the caller.
 */
package com.dornero.android.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.Assert;

public final class WeixinImageUtil {

	private static final String TAG = "SDK_Sample.Util";
	private static final int MAX_PIXELS = 2764800; // 1920*1440

	/**
	 * The bitmap is recycled only when needRecycle is true; callers must not use bmp afterwards then.
	 */
	public static byte[] toPngBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The quality value 100 has no effect for PNG, which is lossless.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static byte[] downloadBytes(String url) {
		InputStream is = null;
		byte[] content = null;
		try {
			// Only a 200 response yields a stream. Any other code or an I/O error leaves is null,
			// so readStream's catch returns null content.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			final int code = conn.getResponseCode();
			if (code == 200) {
				is = conn.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		content = readStream(is);
		return content;
	}

	private static byte[] readStream(InputStream is) {
		byte[] content = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int res = 0;
			while ((res = is.read()) != -1) {
				output.write(res);
			}
			content = output.toByteArray();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Reads len bytes starting at offset, where len -1 means the file length. For example, a
	 * 1000-byte file with offset 200 and len -1 asks for 1000 bytes; 200 + 1000 exceeds 1000, so
	 * it returns null, and -1 only succeeds with offset 0.
	 */
	private static byte[] readFromFile(String fileName, int offset, int len) {
		if (fileName == null) {
			return null;
		}

		File file = new File(fileName);
		if (!file.exists()) {
			Log.i(TAG, "readFromFile: file not found");
			return null;
		}
		if (len == -1) {
			len = (int) file.length();
		}

		Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

		if (offset < 0) {
			Log.e(TAG, "readFromFile invalid offset:" + offset);
			return null;
		} else if (len <= 0) {
			Log.e(TAG, "readFromFile invalid len:" + len);
			return null;
		} else if (offset + len > (int) file.length()) {
			Log.e(TAG, "readFromFile invalid file len:" + file.length());
			return null;
		}

		byte[] b = null;
		try {
			RandomAccessFile in = new RandomAccessFile(fileName, "r");
			b = new byte[len];
			in.seek(offset);
			in.readFully(b);
			in.close();

		} catch (Exception e) {
			Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
			e.printStackTrace();
		}
		return b;
	}

	// Always produces a 150x150 centre-cropped thumbnail; the size and crop arguments are not used.
	public static Bitmap extractThumbNail(final String path, final int width, final int height, final boolean noSquare) {
		Assert.assertTrue(path != null && !path.equals(""));

		BitmapFactory.Options options = new BitmapFactory.Options();
		try {

			// The first pass decodes only the bounds into outWidth and outHeight. decodeFile then
			// returns no pixels, so no image memory is allocated.
			options.inJustDecodeBounds = true;

			Bitmap tmp = BitmapFactory.decodeFile(path, options);
			if (tmp != null) {
				tmp.recycle();
			}

			Log.d(TAG, "extractThumbNail: round=150x150, crop=true");
			final double beX = options.outWidth * 1.0 / 150.0;
			final double beY = options.outHeight * 1.0 / 150.0;
			Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);

			// The sample size is the smaller of the two scale factors, truncated. A 1200x600 image
			// gives beX 8 and beY 4, so inSampleSize is 4.
			options.inSampleSize = (int) (beX > beY ? beY : beX);
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}

			// The pixel count is divided by the sample size itself. The 1200x600 example gives
			// 720,000 / 4 = 180,000, which is under the limit, so the loop does not run.
			while (options.outHeight * options.outWidth / options.inSampleSize > MAX_PIXELS) {
				options.inSampleSize++;
			}

			int newWidth = 150;
			int newHeight = 150;
			// The shorter side is fixed at 150 and the longer side is scaled to keep the aspect
			// ratio. For 1200x600, beY 4 is not greater than beX 8, so newHeight stays 150 and
			// newWidth becomes 150 * 1200 / 600 = 300.
			if (beY > beX) {
				newHeight = (int) (newWidth * (double) options.outHeight / (double) options.outWidth);
			} else {
				newWidth = (int) (newHeight * (double) options.outWidth / (double) options.outHeight);
			}

			options.inJustDecodeBounds = false;

			Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize);

			Bitmap bm = BitmapFactory.decodeFile(path, options);
			if (bm == null) {
				Log.e(TAG, "bitmap decode failed");
				return null;
			}

			Log.i(TAG, "bitmap decoded size=" + bm.getWidth() + "x" + bm.getHeight());

			Bitmap scale = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
			if (scale != null) {
				bm.recycle();
				bm = scale;
			}

			// Centers a 150x150 window. In the 300x150 example, the x offset is (300 - 150) >> 1 =
			// 75 and the y offset is 0.
			Bitmap cropped = Bitmap.createBitmap(bm, (bm.getWidth() - 150) >> 1, (bm.getHeight() - 150) >> 1, 150, 150);
			if (cropped != null) {
				bm.recycle();
				bm = cropped;

				Log.i(TAG, "bitmap croped size=" + bm.getWidth() + "x" + bm.getHeight());

			}
			return bm;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decode bitmap failed: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Pairs with loadDecrypted, which builds its cipher the same way from getNewUDID.
	 */
	public static void saveEncrypted(String key, String value) {
		StorageUtil.saveString(key, new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(value));

	}

	public static String loadDecrypted(String key) {
		String data = StorageUtil.getString(key);
		return new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(data);
	}
}
