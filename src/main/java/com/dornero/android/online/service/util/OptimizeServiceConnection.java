/*
 * Binding callback for the optimizer service that SystemCleaner.startSpeedUp binds. On connect it
 * stores the ISystemOptimize interface on the SystemCleaner and starts the config update whose
 * callback begins the cleaning chain. On disconnect it clears that interface and shows the failure
 * toast.
 */
package com.dornero.android.online.service.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

final class OptimizeServiceConnection implements ServiceConnection {

    final SystemCleaner owner;

    OptimizeServiceConnection(SystemCleaner owner)
    {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Clearing the reference makes the next startSpeedUp bind again instead of calling the
        // lost binder.
        owner.optimizer = null;
        Log.i(owner.tag, "onServiceDisconnected");
        // The failure text comes from the plugin's string lookup, and the toast is posted to the
        // UI thread.
        owner.activity.runOnUiThread(new ToastRunnable(owner, owner.plugin.getString("dgc_speed_up_fail")));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The index 0 matches the ServiceManager.getIntent(0) used for the binding in
        // startSpeedUp.
        owner.optimizer = (ISystemOptimize) ServiceManager.getInterface(0, service);
        Log.i(owner.tag, "onServiceConnected");
        try
        {
            // Starts the chain that continues in VirusDbUpdateCallback once the update reports
            // back.
            owner.optimizer.updateTmsConfigAsync(owner.configCallback);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

}
