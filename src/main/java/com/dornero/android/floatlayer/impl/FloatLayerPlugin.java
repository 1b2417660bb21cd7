/*
 * Singleton plugin that loads its own drawables and strings from bundled asset directories,
 * records the screen density, and forwards show and hide requests for the floating layer to the
 * FloatLayerManager for the given activity. getString and getDrawable depend on onInitialize
 * having run first, because resourceLoader and settings stay null until then. The unread message
 * count is fetched from another registered plugin through a name-based reflective invoke.
 */
package com.dornero.android.floatlayer.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.floatlayer.view.FloatLayerManager;

public class FloatLayerPlugin extends Plugin implements FloatLayerInterface {
	private static final String TAG = "FloatLayerPlugin";
	private static FloatLayerPlugin instance;

	/**
	 * Creates the single instance on first call; the private constructor keeps other code from
	 * making more.
	 */
	public static FloatLayerPlugin getInstance() {
		if (instance == null) {
			instance = new FloatLayerPlugin();
		}
		return instance;
	}

	protected float density;
	/**
	 * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
	 * it.
	 */
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());
	LoginContext resourceLoader = null;
	PreferenceStore settings = null;
	private int pendingCount = 0;

	private FloatLayerPlugin() {
	}

	@Override
	protected void onInitialize(Context applicationContext) {
		resourceLoader = new LoginContext(applicationContext);
		// Each directory group and the string file are registered first, and load() is called once
		// after all of them.
		resourceLoader.loadDirectories("skynet/floatlayer", new String[] { "drawable" });
		resourceLoader.loadDirectories("skynet/floatlayer", new String[] { "drawable-hdpi" });
		resourceLoader.loadDirectories("skynet/floatlayer", new String[] { "drawable-mdpi" });
		resourceLoader.loadFiles("skynet/floatlayer", "string", new String[] { "values.xml" });
		resourceLoader.load();
		settings = PreferenceStore.getInstance(applicationContext);
		density = DeviceInfo.getDensity(applicationContext);
	}

	@Override
	public String getString(String key) {
		return resourceLoader.getString(key);
	}

	@Override
	public Drawable getDrawable(String key) {
		return resourceLoader.getDrawable(key);
	}

	/**
	 * Asks the plugin registered as online_service to run its getUnReadMessageCount with the
	 * application context. Any exception from the lookup, the invocation or the Integer cast is
	 * logged and turned into -1, so callers must treat a negative value as unknown.
	 */
	public int getUnReadMessageCount() {
		PluginManager pluginManager = PluginManager.getDefault(getApplicationContext());
		PluginInterface plugin = pluginManager.findPlugin("online_service");
		try {
			Object result = plugin.invoke("getUnReadMessageCount", new Class[] { Context.class },
					new Object[] { getApplicationContext() });
			return ((Integer) result).intValue();
		} catch (Exception e) {
			LogUtil.e(TAG, "获取未读消息失败", e);
		}
		return -1;
	}

	@Override
	public void showFloatView(Activity activity, boolean ignoreConfig) {
		FloatLayerManager.getInstance(activity).show(activity, ignoreConfig);
	}

	@Override
	public void hideFloatView(Activity activity) {
		FloatLayerManager.getInstance(activity).hide(activity);
	}

}
