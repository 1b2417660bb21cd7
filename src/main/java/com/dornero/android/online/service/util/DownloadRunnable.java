/*
 * Runs on a worker thread for each download() call. It records the target path, builds a
 * DownloadManager request for the encoded URL and enqueues it. It then saves the returned id under
 * downloadKey and posts receiver registration to the UI thread. The request may use mobile or
 * Wi-Fi, including roaming, shows a notification and appears in the downloads UI.
 */
package com.dornero.android.online.service.util;

import android.app.DownloadManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

final class DownloadRunnable implements Runnable {

    final DownloadManagerUtil owner;

    final String directory;
    final String fileName;
    final String url;
    final String title;

    DownloadRunnable(DownloadManagerUtil owner, String directory, String fileName, String url,
            String title)
    {
        this.owner = owner;
        this.directory = directory;
        this.fileName = fileName;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run()
    {
        // Set before enqueueing, so a success check after completion finds the path for the
        // installer.
        owner.relativePath = directory + fileName;

        Log.v(owner.tag, "正在下载");

        /* 设置Request */
        Uri resource = Uri.parse(DownloadManagerUtil.encodeUrl(url));
        // The request uses the encoded URL, while the MIME lookup below works on the raw url.
        DownloadManager.Request request = new DownloadManager.Request(resource);

        // 设置请求xiazai
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);

        // 设置请求漫游
        request.setAllowedOverRoaming(true);

        // 设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString =
                mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        // 在通知栏中显示
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        /* 设置Save path */
        request.setDestinationInExternalPublicDir(directory, fileName);

        request.setTitle(title);
        /* 开始 */
        long downloadId = owner.downloadManager.enqueue(request);
        
        // The id is committed synchronously before registration is posted, so the receiver's
        // status query can read it back.
        owner.preferences.edit().putLong(owner.downloadKey, downloadId).commit();
        // runOnUiThread runs the registration at once if this is already the UI thread; otherwise
        // it is queued on the activity's UI thread.
        owner.activity.runOnUiThread(new DownloadRegisterRunnable(this));
                
    }

}
