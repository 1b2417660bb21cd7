/*
 * Shows the "float_layer" plugin's floating view over the given activity with the held flag, and
 * only prints any exception.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;

final class Skynet$2
    implements Runnable
{

    final Activity activity;
    /**
     * Passed unchanged as showFloatView's second argument.
     */
    final boolean ignore;

    Skynet$2(Activity activity, boolean flag)
    {
        this.activity = activity;
        ignore = flag;
    }

    public final void run()
    {
        FloatLayerInterface floatlayerinterface;
        try
        {
            floatlayerinterface = (FloatLayerInterface)PluginManager.getDefault(null).findPlugin("float_layer");
            floatlayerinterface.showFloatView(activity, ignore);
        }
        catch(Exception exception)
        {
        	// A failed lookup or cast is printed, and no view appears.
        	exception.printStackTrace();
        }
    }

}
