/*
 * Defers a reflective call on a plugin. When run, it invokes the named method on the given plugin
 * interface with the stored argument types and values, then logs the method name in debug builds.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.interfaces.PluginInterface;

final class InvokeLifecycleRunnable implements Runnable
{
    InvokeLifecycleRunnable(final PluginInterface initInterface, final String method, final Class[] argClasses, final Object[] args)
    {
        super();
        this.initInterface = initInterface;
        this.method = method;
        this.argClasses = argClasses;
        this.args = args;
    }

    @Override
    public final void run()
    {
        this.initInterface.invoke(this.method, this.argClasses, this.args);
        // The log comes after the invoke, so it is skipped when invoke throws.
        if (SkynetConfig.DEBUG_VERSION) Log.i("Skynet", "生命周期" + this.method);
    }

    final PluginInterface initInterface;
    final String method;
    final Class[] argClasses;
    final Object[] args;
}
