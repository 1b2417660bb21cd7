/*
 * Runs a speed-up through the ISystemOptimize service. startSpeedUp checks the installed version
 * of a required package and shows a start toast. It then either starts a config update on the
 * bound optimizer or binds the service first. The rest is asynchronous: VirusDbUpdateCallback
 * starts the rubbish, cache and running-task calls, RunningTaskCallback fills processCount and
 * memorySize and kills tasks, and SpeedUpCallback shows the result. The callbacks share this
 * singleton's package-private fields, and a non-null activity passed to getInstance replaces the
 * stored one.
 */
package com.dornero.android.online.service.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.Log;

import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统垃圾清理 & 加速提示
 */
public final class SystemCleaner {

    private static SystemCleaner instance;
    private static byte[] lock = new byte[0];

    Activity activity;
    OnlineServicePlugin plugin;
    /**
     * Null until OptimizeServiceConnection connects, and set back to null on disconnect.
     */
    ISystemOptimize optimizer;

    // 日志
    String tag = getClass().getSimpleName();

    /**
     * Each callback is created once per instance and reused for every run.
     */
    ITmsCallback rubbishCallback = new GarbageCleanCallback(this);
    ITmsCallback killTasksCallback = new SpeedUpCallback(this);
    ITmsCallback cacheCallback = new AppCacheCleanCallback(this);
    ITmsCallback taskCallback = new RunningTaskCallback(this);
    ITmsCallback configCallback = new VirusDbUpdateCallback(this);

    List<String> pendingPackages = new ArrayList<String>();
    /**
     * Null until the first running-task result, so the first start toast receives 0 and null as
     * its format arguments.
     */
    String memorySize;

    int processCount = 0;

    private SystemCleaner()
    {
    }

    private SystemCleaner(Activity activity)
    {
        this.activity = activity;
        plugin = OnlineServicePlugin.getInstance();
    }

    /**
     * Unlike DownloadManagerUtil, a later non-null activity replaces the stored one. The toasts
     * and the binding then use the newest activity.
     */
    public static SystemCleaner getInstance(Activity activity)
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new SystemCleaner(activity);
            }
        }
        else if (activity != null)
            instance.activity = activity;
        return instance;
    }

    /**
     * 开始加速
     */
    public void startSpeedUp()
    {
        // When the check fails the call returns with only a log entry and no toast.
        if (!checkSecurityAppVersion())
            return;

        String text = plugin.getString("dgc_speed_up_begin_tip");
        // Uses the count and size left by the previous run, not fresh values.
        String msg = String.format(text, processCount, memorySize);
        activity.runOnUiThread(new ToastRunnable(this, msg));

        if (optimizer != null)
        {
            try
            {
                optimizer.updateTmsConfigAsync(configCallback);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.i(tag, "绑定服务");
            Intent it = ServiceManager.getIntent(0);
            // Binding leads to onServiceConnected, which starts the same config update, so both
            // branches reach the same chain.
            activity.bindService(it, serviceConnection, Service.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection serviceConnection = new OptimizeServiceConnection(this);

    /**
     * Scans the installed packages for one exact package name. It returns true only if that
     * package is found with versionCode 225 or higher: 224 logs the version and returns false, and
     * a missing package logs and returns false.
     */
    public final boolean checkSecurityAppVersion()
    {
        boolean ret = false;
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pi : packages)
        {
            if ("com.tencent.qqpimsecure".equals(pi.packageName))
            {
                if (225 <= pi.versionCode)
                {
                    ret = true;
                }
                else
                {
                    // 请升级手机管家
                    Log.e(tag, "请升级手机管家，当前版本号" + pi.versionCode);
                }
                return ret;
            }
        }

        // 请安装手机管家
        Log.e(tag, "请安装手机管家");
        return ret;
    }

    /**
     * Returns the system's available memory from ActivityManager.MemoryInfo.availMem, formatted as
     * a readable size.
     */
    private String getFreeMemoryText()
    {
        ActivityManager mActivityManager =
                (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        mActivityManager.getMemoryInfo(outInfo);
        return Formatter.formatFileSize(activity.getBaseContext(), outInfo.availMem);
    }

    /**
     * Returns the number of entries in the running app process list.
     */
    private int getRunningProcessCount()
    {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> mRunningList = am.getRunningAppProcesses();
        return mRunningList.size();
    }

    private void showToast(String text)
    {
        // Routed through runOnUiThread so the toast is shown on the UI thread.
        activity.runOnUiThread(new ToastRunnable(this, text));
    }
}
