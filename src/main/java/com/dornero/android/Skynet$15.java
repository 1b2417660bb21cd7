/*
 * Starts a background login on the "user" plugin, without an activity or a try block, and passes
 * its result through Skynet$15$1 to the held listener.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$15
    implements Runnable
{

    final Skynet.LoginListener listener;

    Skynet$15(Skynet.LoginListener loginlistener)
    {
    	listener = loginlistener;
    }

    public final void run()
    {
        UserInterface  userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        userinterface.backgroundLogin(new Skynet$15$1(this));
    }
}
