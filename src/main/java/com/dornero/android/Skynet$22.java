/*
 * Passes an activity's onCreate to the "noUi" login plugin.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class Skynet$22
    implements Runnable
{

    final Activity activity;

    Skynet$22(Activity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        UserLoginInterface userlogininterface;
        try
        {
            // Lookup, cast and plugin exceptions are all dropped with no log, so a failure here
            // cannot reach the caller's onCreate.
            userlogininterface = (UserLoginInterface)PluginManager.getDefault(null).findPlugin("noUi");
            userlogininterface.onCreate(activity);
        }
        catch(Exception exception) { }
    }

}
