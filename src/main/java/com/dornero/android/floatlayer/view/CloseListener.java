/*
 * Runs when the floating view's dismiss fires. It reports event 3010, then opens the online
 * service plugin if the user plugin reports an authorized user. Otherwise it posts a login toast
 * to the activity's UI thread.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;

final class CloseListener implements FloatLayerView.OnCloseListener {

    final FloatLayerManager manager;
    final Activity activity;

    CloseListener(FloatLayerManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override// 与在线客服联动
    public final void onClose() {
        // 添加统计代码
        DsStateAPI.onActionReportEvent(3010);
        // 检查是否登录
        PluginManager pluginmanager = PluginManager.getDefault(null);
        UserInterface userInterface = (UserInterface) pluginmanager.findPlugin("user");
        // A missing user plugin is treated the same as a user who is not logged in, so the toast
        // is shown.
        if (userInterface != null && userInterface.isAuthorized()) {
            PluginManager onlineManager = PluginManager.getDefault(activity);
            // For a logged-in user, nothing happens when the online service plugin is absent.
            if (onlineManager.findPlugin("online_service") != null) {
                onlineManager.findPlugin("online_service").invoke("showOnlineService", null, null);
            }
        } else {
            // Toast has to be shown from the main thread, so the runnable is posted through the
            // activity rather than run here.
            activity.runOnUiThread(new LoginToastRunnable(this));
        }
    }
}
