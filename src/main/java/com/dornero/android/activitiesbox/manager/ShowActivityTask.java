/*
 * Runs on the UI thread to build the activity-box web view. It creates the view and attaches a JS
 * bridge whose enter id is the position. It then registers a ShowActivityCallback so page events
 * reach the original callback, and finally loads the URL.
 */
package com.dornero.android.activitiesbox.manager;

import android.app.Activity;

import com.dornero.android.activitiesbox.js.ActivitiesBoxJs;
import com.dornero.android.activitiesbox.view.ActivitiesBoxView;

final class ShowActivityTask implements Runnable {

    final ActivitiesBoxManager manager;
    final Activity activity;
    final String enterId;
    final ActivitiesBoxManager.Callback callback;
    final String url;

    ShowActivityTask(ActivitiesBoxManager manager, Activity activity, String enterId, ActivitiesBoxManager.Callback callback, String url) {
        this.manager = manager;
        this.activity = activity;
        this.enterId = enterId;
        this.callback = callback;
        this.url = url;
    }

    public final void run() {
        ActivitiesBoxView boxView = new ActivitiesBoxView(activity);
        ActivitiesBoxJs activitiesBoxJs = new ActivitiesBoxJs(activity, boxView);
        activitiesBoxJs.setActivitiesBoxEnterId(this.enterId);
        boxView.setWebJs(activitiesBoxJs);
        activitiesBoxJs.addGameHandler(new ShowActivityCallback(this));
        // Loading comes last, after the bridge and game handler are attached.
        boxView.loadUrl(url);
    }
}
