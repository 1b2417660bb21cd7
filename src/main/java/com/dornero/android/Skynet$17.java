/*
 * Asks the "user" plugin to change the password from oldPwd to newPwd, with the result passed on
 * by Skynet$17$1.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$17
    implements Runnable
{

    /**
     * May be null; the wrapper then drops the result instead of failing.
     */
    final PluginResultHandler listener;
    final String oldPwd;
    final String newPwd;

    Skynet$17(PluginResultHandler pluginresulthandler, String s, String s1)
    {
        listener = pluginresulthandler;
        oldPwd = s;
        newPwd = s1;
    }

    public final void run()
    {
        UserInterface userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
        PluginResultHandler pluginresulthandler = new Skynet$17$1(this);
        // Both strings are passed unchanged; nothing here checks that they are non-empty or
        // differ.
        userinterface.modifyPwd(oldPwd, newPwd, pluginresulthandler);
    }

}
