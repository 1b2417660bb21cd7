/*
 * Wraps the platform DownloadManager as a process-wide singleton. download() builds and enqueues a
 * request on a new worker thread. The returned id is stored in default shared preferences under
 * downloadKey, and a completion receiver is registered on the UI thread. When the receiver fires,
 * queryDownloadStatus reads that id back: it shows a toast while the download is pending, running
 * or paused, opens the package installer for the saved file on success when installOnComplete is
 * set, and removes both the download and its stored id on failure. setDownloadKey must be called
 * before download() or queryDownloadStatus(), because both read and write through that key.
 */
package com.dornero.android.online.service.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dornero.android.online.service.impl.OnlineServicePlugin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * android 2.3+下载管理器类 <p/> 采用单例模式
 */
@SuppressLint("NewApi")
public final class DownloadManagerUtil {
    /**
     * These fields are package-private so that DownloadRunnable, DownloadRegisterRunnable and
     * DownloadCompleteReceiver can read them, and in DownloadRunnable's case also write them.
     */
    String tag = "DownloadManagerUtil";
    /**
     * DownloadRunnable sets this to directory + fileName with no separator added, so callers must
     * supply the slashes: "/apps/" and "x.apk" give "/apps/x.apk".
     */
    String relativePath;

    DownloadManager downloadManager;
    Activity activity;
    SharedPreferences preferences;
    /**
     * The preferences key under which the current download id is saved and later looked up.
     */
    String downloadKey;

    private static DownloadManagerUtil instance;
    /**
     * An empty array used only as the monitor for the lazy creation in getInstance.
     */
    private static byte[] lock = new byte[0];
    private boolean installOnComplete = false;// 是否下载完成后自动安装
    private boolean registered = false;// 是否已注册receiver

    private DownloadManagerUtil()
    {
    }

    /**
     * Caches the DownloadManager system service and the activity's default SharedPreferences for
     * all later calls.
     */
    private DownloadManagerUtil(Activity activity)
    {
        this.activity = activity;
        // 获取downloadManager实例
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Uses double-checked creation. The activity matters only on the first call; every later call
     * returns the existing instance with its original activity and ignores the argument.
     */
    public static DownloadManagerUtil getInstance(Activity activity)
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                    instance = new DownloadManagerUtil(activity);
            }
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so the receiver already holds this
     * instance when the constructor starts.
     */
    private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

    public void setDownloadKey(String downloadKey)
    {
        this.downloadKey = downloadKey;
    }

    public void setInstallOnComplete(boolean installOnComplete)
    {
        this.installOnComplete = installOnComplete;
    }

    /**
     * 启动下载
     * 
     * @param url
     * @param directory
     * @param fileName
     */
    public void download(String url, String directory, String fileName, String title)
    {
        // Each call starts a new thread. Each run overwrites relativePath and the stored id, so
        // only the most recent download is tracked.
        new Thread(new DownloadRunnable(this, directory, fileName, url, title)).start();
    }

    /**
     * unicode容错编码
     * 
     * @param url
     * @return
     */
    public static String encodeUrl(String url)
    {
        String[] message = url.split("/");
        for (int i = 1; i < message.length; i++)
        {
            try
            {
                message[i] = URLEncoder.encode(message[i], "GB2312");
            }
            catch (UnsupportedEncodingException e)
            {
                // If the charset is unsupported, the segment is appended without encoding.
                e.printStackTrace();
            }
            message[0] = message[0] + "/" + message[i];
        }
        message[0] = message[0].replaceAll("\\+", "%20");

        return message[0];
    }

    /**
     * 查询下载状态
     */
    public int queryDownloadStatus()
    {
        // Stays -1 when no row matches, for example when no id is stored and the filter falls back
        // to id 0.
        int ret = -1;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(preferences.getLong(downloadKey, 0));

        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst())
        {
            // The switch below matches this value against the DownloadManager STATUS_ constants;
            // any other value is returned with no action.
            ret = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (ret)
            {
                case DownloadManager.STATUS_PAUSED:
                    Log.v(tag, "STATUS_PAUSED");
                    OnlineServicePlugin.getInstance().makeToast("正在下载");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.v(tag, "STATUS_PENDING");
                    OnlineServicePlugin.getInstance().makeToast("正在下载");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.v(tag, "STATUS_RUNNING");
                    OnlineServicePlugin.getInstance().makeToast("正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.v(tag, "下载完成");
                    // Installation needs both the flag and a path that a DownloadRunnable has
                    // recorded; otherwise success is only logged.
                    if (installOnComplete)
                    {
                        if (relativePath != null)
                        {
                            // The path is built by joining the external storage root with
                            // relativePath, e.g. "/sdcard" + "/apps/x.apk".
                            String path = Environment.getExternalStorageDirectory() + relativePath;

                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(new File(path)),
                                    "application/vnd.android.package-archive");
                            activity.startActivity(install);
                        }
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.v(tag, "STATUS_FAILED");
                    // 清除已下载的内容
                    downloadManager.remove(preferences.getLong(downloadKey, 0));
                    preferences.edit().remove(downloadKey).commit();
                    break;
            }
        }
        return ret;
    }

    public void registerReceiver()
    {
        // The registered flag is set before the attempt, so a registration that throws still
        // counts as registered and will not be retried.
        if (!registered && receiver != null)
        {
            Log.e(tag, "register");
            registered = true;
            try
            {
                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                activity.registerReceiver(receiver, intentFilter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void unregisterReceiver()
    {
        // Like registerReceiver, the flag is cleared even if unregistering throws, which keeps the
        // flag and the calls paired.
        if (registered && receiver != null)
        {
            Log.e(tag, "unregister");
            registered = false;
            try
            {
                activity.unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
