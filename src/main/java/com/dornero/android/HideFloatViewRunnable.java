/*
 * When run, hides the floating view of the "float_layer" plugin for the stored activity. Any
 * exception from the lookup, the cast or the call is printed and not rethrown.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;

final class HideFloatViewRunnable implements Runnable
{
    HideFloatViewRunnable(final Activity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            ((FloatLayerInterface) PluginManager.getDefault(null).findPlugin("float_layer")).hideFloatView(this.activity);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    final Activity activity;
}
