package com.privebex.lib.internal;

import android.content.Context;

import com.privebex.lib.util.FileUtil;

/**
 * 读 assets 文件和应用的字符串资源 (按名字).
 */
public class ResourceHelper {

	private final Context context;

	private ResourceHelper(Context context) {
		// Prefers the application context, so no Activity is retained.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static ResourceHelper get(Context context) {
		// Each call makes a new helper; nothing is cached.
		return new ResourceHelper(context);
	}

	public static ResourceHelper getInstance(Context context) {
		return get(context);
	}

	/**
	 * @return assets 下该文件的文本; 没有时为 ""
	 */
	public String readAsset(String path) {
		try {
			// Any failure, a missing file included, gives "".
			return FileUtil.readStream(context.getAssets().open(path), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return 应用的该名字的字符串资源; 没有时为 ""
	 */
	public String getString(String name) {
		// getIdentifier returns 0 when no such resource exists.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}
}
