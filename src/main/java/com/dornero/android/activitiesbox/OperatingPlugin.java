/*
 * Entry points of the plugin: each public method builds a fresh ActivitiesBoxManager and delegates
 * to it, so no manager state carries over between calls. Opening the box wraps the caller's
 * listener in an ActivitiesBoxCallback, so events come back through this plugin's post. get and
 * post pass the result handler straight to the manager's request methods.
 */
package com.dornero.android.activitiesbox;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.OperatingInterface;
import com.dornero.android.activitiesbox.manager.ActivitiesBoxManager;

import java.util.Map;

public class OperatingPlugin extends OperatingImpl implements OperatingInterface {
    private static final String TAG = OperatingPlugin.class.getSimpleName();

    @Override
    public void showActivitiesBoxView(Activity activity, String position, Map<String, Object> params, ActivitiesBoxListener callback) {
        ActivitiesBoxManager manager = new ActivitiesBoxManager();
        manager.openActivitiesBox(activity, position, params, new ActivitiesBoxCallback(this, callback));
    }

    @Override
    public void get(String url, Map<String, Object> params, PluginResultHandler resultHandler) {
        ActivitiesBoxManager manager = new ActivitiesBoxManager();
        manager.requestGet(url, params, resultHandler);
    }

    @Override
    public void post(String url, Map<String, Object> params, PluginResultHandler resultHandler) {
        ActivitiesBoxManager manager = new ActivitiesBoxManager();
        manager.requestPost(url, params, resultHandler);
    }

}
