/*
 * Receives the asynchronous result of the app-cache clean that VirusDbUpdateCallback starts, and
 * only writes it to the log under the SystemCleaner's tag. An err of 0 is logged as completed and
 * any other value as failed.
 */
package com.dornero.android.online.service.util;

import android.util.Log;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;

final class AppCacheCleanCallback extends TmsCallbackStub {

    final SystemCleaner owner;

    AppCacheCleanCallback(SystemCleaner owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResultGot(int err, DataEntity result)
    {
        // Zero is the only err value treated as success; the result's toString() is logged in both
        // branches.
        if (err == 0)
        {
            Log.i(owner.tag, "清理应用缓存完成\nerr=" + err + ", result=" + result.toString());
        }
        else
        {
            Log.i(owner.tag, "清理应用缓存失败\nerr=" + err + ", result=" + result.toString());
        }
    }

    @Override
    public void onArrayResultGot(int err, ArrayList<DataEntity> result)
    {
        // The array form is logged the same way whatever err holds, with no success check.
        Log.i(owner.tag, "清理应用缓存\nonArrayResultGot\nerr=" + err + ", result=" + result.toString());
    }

}
