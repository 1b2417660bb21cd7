/*
 * When run, forwards an activity result (request code, result code and intent) to the plugin
 * registered as "noUi".
 */
package com.dornero.android;

import android.content.Intent;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class NoUiActivityResultRunnable implements Runnable
{
    NoUiActivityResultRunnable(final int requestCode,final int resultCode, final Intent data)
    {
        super();
        this.requestCode=requestCode;
        this.resultCode=resultCode;
        this.data=data;
    }

    @Override
    public final void run()
    {
        // Every exception is swallowed without logging, so a missing or mistyped "noUi" plugin
        // leaves the result unhandled and leaves no trace.
        try
        {
            ((UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi")).onActivityResult(requestCode, resultCode, data);
        }
        catch(Exception e)
        {}
    }
    final int requestCode;
    final int resultCode;
    final Intent data;
}
