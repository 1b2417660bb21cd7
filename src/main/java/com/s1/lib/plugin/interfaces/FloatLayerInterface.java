package com.s1.lib.plugin.interfaces;

import android.app.Activity;

/**
 * 浮层 ("float_layer") 插件的接口.
 */
public interface FloatLayerInterface {

	public void showFloatView(Activity activity, boolean ignoreConfig);

	public void hideFloatView(Activity activity);
}
