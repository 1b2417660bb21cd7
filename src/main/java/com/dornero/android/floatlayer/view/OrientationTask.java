/*
 * Timer task that reads the activity's orientation on the timer thread. When it differs from the
 * value last recorded in the manager, the task sends message 1 with the original parameters to the
 * manager's handler, but only if a view with the manager's viewId is in the window. The new
 * orientation is recorded whether or not a message was sent.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.TimerTask;

// 定时检查屏幕方向是否变化
final class OrientationTask extends TimerTask {

    final FloatLayerManager manager;
    final HashMap<String, Object> params;
    final Activity activity;

    OrientationTask(FloatLayerManager manager, HashMap<String, Object> params, Activity activity) {
        this.manager = manager;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = manager.handler.obtainMessage();

        msg.what = 1;
        msg.obj = params;
        // lastOrientation starts at the int default of 0, so the first run always counts as a
        // change.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation != manager.lastOrientation) {
            Log.i("float", "屏幕方向发生了变化");
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

            View v = root.findViewById(manager.viewId);
            if (v != null) {
                Log.i("float", "切换浮层方向");
                // Sending from the timer thread queues the message on the main looper, where the
                // manager's handler runs.
                manager.handler.sendMessage(msg);
            }
            manager.lastOrientation = orientation;
        }
    }
}
