/*
 * Initializes PluginApp and starts PluginManager when the service is created, and destroys the
 * manager when it is destroyed. The private static helpers repeat those steps for a given context,
 * with initialization guarded by PluginChecker.
 */
package com.zennenex.plugin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennenex.plugin.util.PluginChecker;

import java.lang.reflect.InvocationTargetException;

public class PluginService extends Service {

    public PluginService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.zennenex.plugin.app.PluginApp.getInstance().init(getApplicationContext());
        PluginManager.getInstance(this).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate and starts the manager again.
        return START_STICKY ;
    }

    /**
     *  Start everything
     */
    private static void initPlugin(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Runs the init steps only when PluginChecker reports the context as not yet initialized;
        // onCreate runs the same steps without this check.
        if (!PluginChecker.isInitialized(context)) {
            // Init frameworks
            com.zennenex.plugin.app.PluginApp.getInstance().init(context);
            PluginManager.getInstance(context).start();
        }
    }

    /**
     *  Destroy plugin
     */
    private static void destroyPlugin(Context context){
        PluginManager.getInstance(context).destroy();
    }

    @Override
    public void onDestroy() {
        PluginManager.getInstance(this).destroy();
        super.onDestroy();
    }
}
