package com.ixlavik.lib.internal;

import android.content.Context;

import com.s1.lib.internal.LoginContext;

/**
 * 支付界面的资源管理器，即 SDK 的 {@link LoginContext}：登记取值文件和图片目录，
 * commit() 后按名字取字符串和图片。
 */
public class ResourceManager extends LoginContext {

	public ResourceManager(Context context) {
		super(context);
	}

	/** 取值文件 assets/dir/file，kind 为 "string" 或 "color" */
	public void addStringPath(String dir, String kind, String file) {
		addValuesFile(dir, kind, file);
	}

	/** 图片目录 assets/dir/folder/ */
	public void addDrawablePath(String dir, String folder) {
		// A single folder is wrapped in a one-element array.
		addDrawableFolders(dir, new String[] { folder });
	}

	/**
	 * Must run before a BasicDialog is built with this manager, since its constructor looks up
	 * icon_back.png and upmp_fast_bg.9.png by name.
	 */
	public void commit() {
		load();
	}
}
