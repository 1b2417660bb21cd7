package com.pelmebex.sanguo.rawdata.resourceManagerBase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.HttpUtils_2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取游戏资源：assets 下的文件（如 c_common/...），或 file:// / http:// 地址的文件。
 * 文本按 UTF-8 读，JSON 用 Gson 解析，图片解码为 Bitmap；文件不存在时返回 null。
 */
public class AssetsFileLoader {

	private static final String TAG = "AssetsFileLoader";

	private static AssetsFileLoader _instance;

	/** 文件里没有 Android 对象：对象中这类字段（如加载后缓存的 Bitmap）不从 JSON 读。 */
	private final Gson _gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// Matches by declared type name, so any android.* field, Bitmap included, keeps its
			// constructor value.
			return f.getDeclaredClass().getName().startsWith("android.");
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public static AssetsFileLoader getInstance() {
		if (_instance == null) {
			_instance = new AssetsFileLoader();
		}
		return _instance;
	}

	public Gson getGson() {
		return _gson;
	}

	private InputStream openAsset(String assetPath) throws IOException {
		// Needs GameMain's activity to exist; called before that, this fails outside the
		// IOException path.
		return GameMain.getInstance().getActivity().getAssets().open(assetPath);
	}

	private InputStream openUri(Uri uri) throws IOException {
		String scheme = uri.getScheme();
		if ("file".equals(scheme)) {
			// Reads uri.getPath(), so any authority in a file URI is ignored.
			return new FileInputStream(uri.getPath());
		}
		if ("http".equals(scheme) || "https".equals(scheme)) {
			InputStream in = HttpUtils_2.httpGetIS(uri.toString());
			// A null stream becomes an IOException so callers log it and return null like a
			// missing file.
			if (in == null) {
				throw new IOException("no answer from " + uri);
			}
			return in;
		}
		// 没有 scheme 的按 assets 路径读
		return openAsset(uri.toString());
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream; a 4096-byte buffer never returns 0, so the loop
			// ends only at end.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Closes the stream even when reading fails, so callers never close it themselves.
			in.close();
		}
	}

	/**
	 * 读 assets 下的文本文件；不存在时返回 null。
	 */
	public String loadFileToString(String assetPath) {
		try {
			return readString(openAsset(assetPath));
		} catch (IOException e) {
			Log.e(TAG, "load " + assetPath + " failed: " + e);
			return null;
		}
	}

	/**
	 * 读 assets 下的图片；不存在时返回 null。
	 */
	public Bitmap loadImageFile(String assetPath) {
		InputStream in = null;
		try {
			in = openAsset(assetPath);
			// decodeStream returns null for undecodable data, so null also covers bad images, not
			// only missing ones.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(TAG, "load image " + assetPath + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读 assets 下的 JSON 文件并解析为 clazz；文件不存在时返回 null。
	 */
	public <T> T loadFromJsonFile(Class<T> clazz, String assetPath) {
		String json = loadFileToString(assetPath);
		// Malformed JSON throws from Gson instead of returning null.
		return json == null ? null : _gson.fromJson(json, clazz);
	}

	/**
	 * 读 file:// 或 http:// 地址（无 scheme 时为 assets 路径）的 JSON 文件并解析为 clazz；读不到时返回 null。
	 */
	public <T> T loadFromJsonFile(Class<T> clazz, Uri uri) {
		String json;
		try {
			// The stream opens inside the try, so HTTP and file errors share the null return.
			json = readString(openUri(uri));
		} catch (IOException e) {
			Log.e(TAG, "load " + uri + " failed: " + e);
			return null;
		}
		// Parsing sits outside the try, so malformed JSON throws rather than returning null.
		return _gson.fromJson(json, clazz);
	}
}
