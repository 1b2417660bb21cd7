/*
 * Asks the "user" plugin to change the user name, and Skynet$18$1 forwards the result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$18
    implements Runnable
{

    /**
     * May be null; the wrapper then discards the result.
     */
    final PluginResultHandler listener;
    final String username;

    Skynet$18(PluginResultHandler pluginresulthandler, String s)
    {
        listener = pluginresulthandler;
        username = s;
    }

    public final void run()
    {
        UserInterface userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        PluginResultHandler pluginresulthandler = new Skynet$18$1(this);
        // No try block, so a missing "user" plugin throws out of run.
        userinterface.requestModifyName(username, pluginresulthandler);
    }

}
