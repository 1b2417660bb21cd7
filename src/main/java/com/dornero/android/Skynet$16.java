/*
 * Starts a guest login on the "user" plugin for the given activity and extra info, with the result
 * going through Skynet$16$1 to the held listener. With no try block, lookup or cast failures leave
 * run.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$16
    implements Runnable
{

    final Skynet.LoginListener listener;
    final Activity activity;
    /**
     * Passed unchanged as guestLogin's second argument.
     */
    final String extraInfo;

    Skynet$16(Skynet.LoginListener loginlistener, Activity activity1, String s)
    {
        listener = loginlistener;
        activity = activity1;
        extraInfo = s;
        
    }

    public final void run()
    {
        UserInterface userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        PluginResultHandler pluginresulthandler = new Skynet$16$1(this);
        userinterface.guestLogin(activity, extraInfo, pluginresulthandler);
    }


}
