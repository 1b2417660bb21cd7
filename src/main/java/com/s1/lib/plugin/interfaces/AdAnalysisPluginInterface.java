package com.s1.lib.plugin.interfaces;

import android.content.Context;

/**
 * 广告统计 ("analysis") 插件的接口.
 */
public interface AdAnalysisPluginInterface {

	public void analysisStartApp(Context context, String versionName);
}
