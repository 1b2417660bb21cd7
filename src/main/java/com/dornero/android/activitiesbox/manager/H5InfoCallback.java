/*
 * Second stage of opening the activity box. It receives the h5 info map, appends the caller's
 * extra params plus position to its h5_url, and asks the manager to show that page on the UI
 * thread with the original callback. Errors pass straight through to that callback.
 */
package com.dornero.android.activitiesbox.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class H5InfoCallback implements ActivitiesBoxManager.Callback {

    final ActivitiesBoxManager manager;
    final Map extras;
    final String position;
    final Activity activity;
    final ActivitiesBoxManager.Callback callback;

    H5InfoCallback(ActivitiesBoxManager manager, Map extras, String position, Activity activity, ActivitiesBoxManager.Callback callback) {
        this.manager = manager;
        this.extras = extras;
        this.position = position;
        this.activity = activity;
        this.callback = callback;
    }

    public final void onComplete(Object data) {
        HashMap params = new HashMap();
        // extras are copied into a fresh map, so the caller's map is left unchanged. position is
        // put after the copy, so it overrides any 'position' key in extras.
        if (this.extras != null) {
            Iterator resultMap = this.extras.keySet().iterator();

            while (resultMap.hasNext()) {
                String url = (String) resultMap.next();
                params.put(url, this.extras.get(url));
            }
        }

        params.put("position", this.position);

        Map h5Info = (Map) data;
        // h5_url is cast to String and passed to buildUrl as it is.
        String h5_url = (String) h5Info.get("h5_url");
        h5_url = manager.buildUrl(h5_url, params);
        this.manager.showActivityOnUi(this.activity, this.position, h5_url, this.callback);
    }

    public final void onError(int errorCode, String msg) {
        this.callback.onError(errorCode, msg);
    }

    public final void onReturnGame() {
    }
}
