package com.s1.lib.plugin.stand;

import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.utils.LogUtil;

/**
 * Stands in for the ad-analytics service's plug-in ("analysis"), an outside tracker that is not
 * rebuilt here: it writes each start it is told of to the log instead of sending it.
 */
public class AdAnalysisPlugin extends Plugin implements AdAnalysisPluginInterface {

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void analysisStartApp(Context context, String versionName) {
		LogUtil.i("AdAnalysisPlugin", "app start, version " + versionName);
	}
}
