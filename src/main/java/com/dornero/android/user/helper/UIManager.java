/*
 * Creates the user UI view chosen by screen orientation. The class name is read from the
 * "skynet/user/user_ui.txt" asset, under "vertical_class" or "horizontal_class". That class is
 * created through reflection with its public (Activity) constructor, and the result is kept as
 * currentView. getInstance(AssetManager) must run before the no-argument getInstance, which
 * otherwise throws a RuntimeException.
 */
package com.dornero.android.user.helper;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.dornero.android.user.impl.PluginParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Properties;

public final class UIManager {
	private static final String TAG = "UIManager";
	public static final int    VERTICAL   = 1;
	public static final int    HORIZONTAL = 2;
	private PluginParams currentView;
	private AssetManager assets;

	/**
	 * Package-private, so other classes in this package can read or replace it directly.
	 */
	static UIManager instance;

	private UIManager() {
	}

	private static UIManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("invoke error! invoke getInstance(AssetManager assetManager) first! ");
		}
		return instance;
	}

	private static UIManager getInstance(AssetManager assetManager) {
		if (instance == null) {
			instance = new UIManager();
			// The AssetManager is set only on first creation; later calls keep the first one.
			instance.assets = assetManager;
		}
		return instance;
	}

	private PluginParams createView(Activity activity, int code) {
		WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
		PluginParams view = null;
		try {
			Properties pro = new Properties();
			pro.load(assets.open("skynet/user/user_ui.txt"));

			String className = null;
			// Any code other than VERTICAL or HORIZONTAL leaves className null. Class.forName then
			// throws, and the method returns null.
			switch (code) {
				case VERTICAL:
					className = pro.getProperty("vertical_class");
					break;
				case HORIZONTAL:
					className = pro.getProperty("horizontal_class");
					break;
			}

			Constructor<?> constructor = Class.forName(className).getConstructor(Activity.class);
			Activity act = weakReference.get();
			if (act != null) {
				// currentView changes only when creation succeeds. On failure, null is returned
				// and the previous view is kept.
				currentView = (PluginParams) constructor.newInstance(act);
				view = currentView;
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(TAG, "find user ui error", e);
			}
		}
		return view;
	}

	private PluginParams getCurrentView() {
		return currentView;
	}
}
