/*
 * Handles the running-task list that VirusDbUpdateCallback requests. It records the entry count
 * and the summed RamSize on the SystemCleaner for the toasts, and gathers every package name
 * except this app's. It then asks the optimizer to kill those packages, with SpeedUpCallback as
 * the result handler.
 */
package com.dornero.android.online.service.util;

import android.text.format.Formatter;
import android.util.Log;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.TmsCallbackStub;

import java.util.ArrayList;
import java.util.Iterator;

final class RunningTaskCallback extends TmsCallbackStub {

    final SystemCleaner owner;

    RunningTaskCallback(SystemCleaner consumer)
    {
        this.owner = consumer;
    }

    @Override
    public void onResultGot(int err, DataEntity result)
    {
    }

    @Override
    public void onArrayResultGot(int err, ArrayList<DataEntity> result)
    {
        try
        {
            // The count includes every entry, this app's own package among them.
            owner.processCount = result.size();
            Log.d(owner.tag, "进程数=" + owner.processCount + ", result=" + result.toString());

            // 内存占用信息
            long mem = 0;
            for (int i = 0; i < result.size(); i++)
            {
                // Sums RamSize across entries; Formatter.formatFileSize treats the total as bytes.
                // For example, 1048576 + 1048576 is formatted as about 2 MB.
                mem += (long) (result.get(i).optLong("RamSize"));
            }
            owner.memorySize = Formatter.formatFileSize(owner.activity.getBaseContext(), mem);
            Log.d(owner.tag, "内存数=" + owner.memorySize);

            for (Iterator<DataEntity> iter = result.iterator(); iter.hasNext();)
            {
                DataEntity de = iter.next();
                String pname = de.getString("PackageName");
                // A List keeps duplicates, so the same package name can be added more than once.
                owner.pendingPackages.add((pname));
            }

            String selfPackage = owner.activity.getApplication().getPackageName();

            // List.remove(Object) removes only the first matching entry.
            owner.pendingPackages.remove(selfPackage);

            // 当前正在运行
            // 的进程
            owner.optimizer.killTasksAsync(owner.pendingPackages, owner.killTasksCallback);
            // Cleared after the call so that the next run starts from an empty list.
            owner.pendingPackages.clear();
        }
        catch (Exception e)
        {
        }
    }

}
