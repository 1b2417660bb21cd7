package com.privebex.lib.internal;

import android.content.Context;

import com.s1.lib.internal.LoginContext;

/**
 * 支付库插件的字符串和图片 (assets 下的 values 文件和图片目录), 即 SDK 核心的资源读取器
 * LoginContext, 加上支付库的调用形式.
 */
public class ResourceLoader extends LoginContext {

	private static ResourceLoader shared;

	public ResourceLoader(Context context) {
		super(context);
	}

	public void load(String dir, String kind, String[] files) {
		addValuesFiles(dir, kind, files);
	}

	public void init() {
		// Call this after load, so the listed files are read.
		load();
	}

	public void addResourceFolders(String dir, String[] folders) {
		addDrawableFolders(dir, folders);
	}

	/**
	 * 支付框架的公共字符串 (assets/privebex/payment/values.xml: 网络错误等提示).
	 */
	public static synchronized ResourceLoader getInstance(String language) {
		// Built once only; the language argument plays no part.
		if (shared == null) {
			Context context = AppEnvironment.getInstance().getContext();
			if (context == null) {
				// Falls back to the SDK cache's context when AppEnvironment has none yet.
				context = com.s1.lib.internal.SkynetCache.get().getApplicationContext();
			}
			shared = new ResourceLoader(context);
			shared.load("privebex/payment", "string", new String[] { "values.xml" });
			shared.init();
		}
		return shared;
	}
}
