/*
 * A lazily created singleton that supplies operator-dependent standard features. onInitialize
 * loads the string resources that getString reads. The more-games, sound and operator checks all
 * branch on the lowercased "pay" config value, and showExit hands its work to the main thread.
 */
package com.privebex.android.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.ResourceHelper;
import com.privebex.lib.internal.ResourceLoader;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.StandardAbstract;

import java.lang.reflect.Method;

public class StandardPlugin extends StandardAbstract {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StandardPlugin instance;
    ResourceHelper resourceHelper = null;
    private static final String TAG = "GamePlugin";
 
    private ResourceLoader resources;
	/**
	 * Bound to the main looper so showExit can be called from any thread and still run its UI work
	 * there.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

    private StandardPlugin() {
    }

    public static StandardPlugin getInstance() {
        if (instance == null) {
            instance = new StandardPlugin();
        }
        return instance;
    }
    
    @Override
    protected void onInitialize(Context context) {
    	resourceHelper = ResourceHelper.getInstance(context);
        this.resources = new ResourceLoader(context);
        resources.addResources("privebex/standard", "string", new String[] {"values.xml"});
        // getString depends on this load; before onInitialize runs, resources is null.
        resources.load();
     }

    
    public String getString(String key) {
    	return resources.getString(key);
    }

    @Override
    public void showExit(Activity activity, PluginResultHandler callback) {
        mainHandler.post(new ExitRunnable(this, activity, callback));
    }

    @Override
    public boolean isMoreGameEnabled() {
        String paySDK = AppEnvironment.getInstance().getConfig("pay").toLowerCase();
        // Only "cm" and "ct" enable more games, so "cu" returns false even though it is an
        // operator value.
        return paySDK.equals("cm") || paySDK.equals("ct");
    }

    @Override
    public void showMoreGames() {
        if (!isMoreGameEnabled()) {
            Log.e(TAG, "isMoreGameEnabled = false");
        } else {
            String paySDK = AppEnvironment.getInstance().getConfig("pay").toLowerCase();
            Intent intent;
            String url = null;
            // Each enabled operator value maps to a portal URL that is opened with ACTION_VIEW.
            if (paySDK.equals("cm")) {
                // 移动
                url = "http://g.10086.cn/a/?utm=pl3";
            } else if (paySDK.equals("ct")) {
                // 电信
                url = "http://wapgame.189.cn/";
            } else if (paySDK.equals("cu")) {
                // 联通
                // do nothing
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instance.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public boolean isSoundEnabled() {
        String paySDK = AppEnvironment.getInstance().getConfig("pay").toLowerCase();
        // For "cm", the carrier billing SDK is asked through reflection whether music is on, so
        // that SDK does not have to be present at compile time.
        if (paySDK.equals("cm")) {
            try {
                Class<?> gameInterfaceClazz = Class.forName("cn.cmgame.billing.api.GameInterface");
                Method isMusicEnabledMethod = gameInterfaceClazz.getDeclaredMethod("isMusicEnabled");
                boolean isMusicEnabled = (Boolean) isMusicEnabledMethod.invoke(null);
                return isMusicEnabled;
            } catch (Exception e) {
            	if (LibConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
       // Any other operator, or any reflection failure, falls back to sound enabled.
       return true;
    }
    
    @Override
    public boolean isOperaterVersion() {
        String paySDK = AppEnvironment.getInstance().getConfig("pay").toLowerCase();
        // Covers all three operator values, including "cu", which has no more-games portal.
        return paySDK.equals("cm") || paySDK.equals("ct") || paySDK.equals("cu");
    }

}
