/*
 * Handles the killTasksAsync result, the last step of the speed-up chain. On err 0 it formats a
 * success message with processCount and memorySize, choosing one of two format strings by whether
 * the count is zero. Any other err, or an array-form result, gives the failure string. Every
 * message is shown through runOnUiThread.
 */
package com.dornero.android.online.service.util;

import android.util.Log;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;

final class SpeedUpCallback extends TmsCallbackStub {

    final SystemCleaner owner;

    SpeedUpCallback(SystemCleaner speedUp)
    {
        this.owner = speedUp;
    }

    @Override
    public void onResultGot(int err, DataEntity result)
    {
        if (err == 0)
        {
            Log.i(owner.tag, "消除可加速进程完成\nerr=" + err + ", result=" + result.toString());

            String msg = null;
            // A count of 0 selects "dgc_speed_up_success2" and any other count selects
            // "dgc_speed_up_success1". Both receive the count and the formatted size as arguments,
            // e.g. 5 and a size string.
            if (owner.processCount == 0)
                msg = String.format(owner.plugin.getString("dgc_speed_up_success2"),
                        owner.processCount, owner.memorySize);
            else
                msg = String.format(owner.plugin.getString("dgc_speed_up_success1"),
                        owner.processCount, owner.memorySize);
            owner.activity.runOnUiThread(new ToastRunnable(owner, msg));
        }
        else
        {
            owner.activity.runOnUiThread(new ToastRunnable(owner, owner.plugin.getString("dgc_speed_up_fail")));
        }
    }

    @Override
    public void onArrayResultGot(int err, ArrayList<DataEntity> result)
    {
        Log.i(owner.tag, "消除可加速进程\nonArrayResultGot\nerr=" + err + ", result=" + result.toString());

        // An array-form result is always reported as failure.
        owner.activity.runOnUiThread(new ToastRunnable(owner, owner.plugin.getString("dgc_speed_up_fail")));
    }

}
