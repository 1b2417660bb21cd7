/*
 * Starts AuthActivity from the given activity when run, so the launch can be queued as a Runnable
 * instead of being made inline.
 */
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.content.Intent;

final class AuthActivityStarter implements Runnable {
    final SDKPluginSina sina;
    final Activity activity;
    
    AuthActivityStarter(SDKPluginSina sina, Activity activity) {
        this.sina = sina;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The intent names AuthActivity explicitly and carries no extras, so the new activity gets
        // nothing from here.
        Intent intent = new Intent(activity, AuthActivity.class);
        activity.startActivity(intent);
    }
}
