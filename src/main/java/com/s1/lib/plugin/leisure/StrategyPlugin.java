package com.s1.lib.plugin.leisure;

import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * "strategy" 插件: 读策略文件 (assets 的 skynet/strategy.properties) 的标示 flag;
 * Skynet 启动时 flag 为 "0" 就打开 dlog 的监控。
 */
public class StrategyPlugin extends Plugin {

	private static final String TAG = "StrategyPlugin";
	private static final String STRATEGY_FILE = "skynet/strategy.properties";

	@Override
	protected void onInitialize(Context appContext) {
	}

	/** 策略文件的 flag, 没有策略文件时为 null */
	public String getFlag(Context context) {
		Properties p = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(STRATEGY_FILE);
			p.load(in);
		} catch (IOException e) {
			LogUtil.d(TAG, "no strategy file");
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Also null when the file exists but has no "flag" key.
		return p.getProperty("flag");
	}
}
