/*
 * Opens the "user" plugin's guild view for the given activity; with no try block, a missing plugin
 * or a failed cast throws out of run.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$20
    implements Runnable
{

    final Activity activity;

    Skynet$20(Activity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        UserInterface userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        userinterface.showGuildView(activity);
    }


}
