/*
 * Handles the updateTmsConfigAsync result. On err 0 it starts three asynchronous optimizer calls,
 * each reporting to its own callback on the SystemCleaner: system rubbish clean, app cache clean
 * and the running-task query. Any other err, or an array-form result, is only logged, so the run
 * ends there with no toast.
 */
package com.dornero.android.online.service.util;

import android.os.RemoteException;
import android.util.Log;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;

final class VirusDbUpdateCallback extends TmsCallbackStub {

    final SystemCleaner owner;

    VirusDbUpdateCallback(SystemCleaner owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResultGot(int err, DataEntity result)
    {
        if (err == 0)
        {
            Log.i(owner.tag, "更新病毒库成功\nerr=" + err + ", result=" + result.toString());

            Log.i(owner.tag, "清理开始");
            try
            {
                // These three calls are made in order. A RemoteException from one skips the calls
                // after it.
                owner.optimizer.cleanSysRubbishAsync(owner.rubbishCallback);
                owner.optimizer.clearAppsCacheAsync(owner.cacheCallback);
                // This query's callback, RunningTaskCallback, leads on to the kill request and the
                // final toast.
                owner.optimizer.getAllRuningTaskAsync(true, owner.taskCallback);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.i(owner.tag, "更新病毒库失败\nerr=" + err + ", result=" + result.toString());
        }
    }

    @Override
    public void onArrayResultGot(int err, ArrayList<DataEntity> result)
    {
        // An array-form result only logs and does not continue the chain.
        Log.i(owner.tag, "更新病毒库\nonArrayResultGot\nerr=" + err + ", result=" + result.toString());
    }

}
