/*
 * Builds the user interface object named in the asset skynet/user/user_ui.txt by reflection. The
 * orientation selects the property vertical_class or horizontal_class, and the named class needs a
 * public constructor taking an Activity and must implement ResultCodes. getInstance(AssetManager)
 * must run first, because the no-argument getInstance throws until then and createUi reads the
 * stored AssetManager. The last instance created is kept as currentUi.
 */
package com.dorribex.android.noui.manager;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.dorribex.android.noui.impl.ResultCodes;
import com.s1.lib.config.SkynetConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Properties;

public final class UiLoader {
	public static final int VERTICAL = 0x00000001;
	public static final int HORIZONTAL = 0x00000002;
	static UiLoader instance;
	private static final String TAG = "UIManager";
	private AssetManager assets;
	private ResultCodes currentUi;
	
	private UiLoader() {
	}
	private static UiLoader getInstance() {
		if(instance == null) {
			throw new RuntimeException("invoke error! invoke getInstance(AssetManager assetManager) first! ");
		}
		return instance;
	}
	
	/**
	 * Only the first call stores its AssetManager; later arguments are ignored, and no locking
	 * guards creation.
	 */
	private static UiLoader getInstance(AssetManager assets) {
		if(instance == null) {
			instance = new UiLoader();
			instance.assets = assets;
		}
		return instance;
	}

    private ResultCodes createUi(Activity activity, int orientation) {
        // 避免activity导致的内存泄露
        WeakReference<Activity> weakReference = new WeakReference<Activity>(
                activity);

        try {
            Properties prop = new Properties();
            prop.load(assets.open("skynet/user/user_ui.txt"));
            String className = null;
            // Any other orientation leaves className null, so Class.forName throws, the exception
            // is caught, and the method returns null.
            switch (orientation) {
            case VERTICAL:
                className = prop.getProperty("vertical_class");
                break;
            case HORIZONTAL:
                className = prop.getProperty("horizontal_class");
                break;
            }
            Class<?> uiClass = Class.forName(className);

            Constructor<?> constructor = uiClass
                    .getConstructor(new Class[] { Activity.class });
            Activity act = weakReference.get();
            if (act != null) {
                // 创建ui实例
                Object object = constructor.newInstance(new Object[] { act });
                currentUi = (ResultCodes) object;
                return currentUi;
            }

        } catch (Exception e) {
            // 所有运行期错误
            if (SkynetConfig.DEBUG_VERSION) {
                Log.e(TAG, "find user ui error", e);
            }
        }
        return null;
    }
    
    private ResultCodes getCurrentUi() {
    	return currentUi;
    }
}
