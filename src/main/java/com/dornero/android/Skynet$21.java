/*
 * Forwards a new intent to the "noUi" login plugin's onNewIntent.
 */
package com.dornero.android;

import android.content.Intent;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class Skynet$21
    implements Runnable
{

    final Intent intent;

    Skynet$21(Intent intent)
    {
        this.intent = intent;
    }

    public final void run()
    {
        UserLoginInterface userlogininterface;
        try
        {
            // Any failure, including a missing plugin or a failed cast, is dropped without a log,
            // so the intent is simply not delivered.
            userlogininterface = (UserLoginInterface)PluginManager.getDefault(null).findPlugin("noUi");
            userlogininterface.onNewIntent(intent);
        }
        catch(Exception exception) { }
    }

}
