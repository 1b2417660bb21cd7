/*
 * When run, tells the "noUi" plugin that the stored activity is being destroyed.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class NoUiDestroyRunnable implements Runnable
{
    NoUiDestroyRunnable(final Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Exceptions, such as a missing or mistyped plugin, are swallowed without any log.
        try
        {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onDestroy(this.activity);
        }
        catch(Exception e)
        {}
    }

    final Activity activity;
}
