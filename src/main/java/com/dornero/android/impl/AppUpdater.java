package com.dornero.android.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dornero.android.impl.bean.UpdateInfo;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's own update: acts on an update check answer. The player is asked to download
 * (UpdateDialogRunnable, or UpdateDialogV2Runnable when the game asks for the update itself), or,
 * when the server forces the download, the APK is fetched at once and the player is only asked to
 * install it. An APK already downloaded for the update is checked against the server's size first
 * (VerifyApkRunnable, VerifyApkForceRunnable). The result handler, when one is set, hears the
 * errors.
 */
final class AppUpdater implements UpdateChecker.UpdateListener {

    private static final String TAG = "AppUpdater";
    /** Folder under the app's files where the APK is downloaded */
    private static final String DOWNLOAD_DIR = "skynet_update";

    final SkynetPlugin plugin;
    PluginResultHandler resultHandler;

    AppUpdater(SkynetPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleResult(PluginResultHandler pluginResultHandler) {
        this.resultHandler = pluginResultHandler;
    }

    /**
     * The SDK's update check answered: nothing to do when the game is current.
     */
    @Override
    public void handleUpdate(UpdateInfo updateInfo) {
        // A null answer is handled as if the game were current.
        if (updateInfo == null || updateInfo.is_latest) {
            LogUtil.d(TAG, "the game is the latest version");
            return;
        }
        // Every later step needs an activity for its dialogs. Without one, only the result handler
        // hears of it, and only if one is set.
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new ActivityMinus100ErrorRunnable(this));
            }
            return;
        }
        // A forced download skips the download question. An APK already on disk under this url's
        // file name is verified on a new thread; otherwise the download starts now.
        if (updateInfo.is_force_download) {
            File apk = getApkFile(updateInfo.url);
            if (apk.exists()) {
                new Thread(new VerifyApkRunnable(this, true, updateInfo.url, apk.getPath(), updateInfo)).start();
            } else {
                downloadApk(updateInfo.url, updateInfo);
            }
        } else {
            plugin.post(new UpdateDialogRunnable(this, activity, updateInfo));
        }
    }

    /**
     * The game asked for the update (custom update): as handleUpdate, with the V2 dialogs.
     */
    void promptUpdate(UpdateInfo updateInfo) {
        // updateInfo must not be null, and is_latest is not looked at here: the caller has already
        // decided that an update is wanted.
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new PluginMinus100ErrorRunnable(this));
            }
            return;
        }
        if (updateInfo.is_force_download) {
            File apk = getApkFile(updateInfo.url);
            if (apk.exists()) {
                new Thread(new VerifyApkForceRunnable(this, true, updateInfo.url, apk.getPath(), updateInfo, true)).start();
            } else {
                downloadApk(true, updateInfo.url, updateInfo);
            }
        } else {
            plugin.post(new UpdateDialogV2Runnable(this, activity, updateInfo));
        }
    }

    /**
     * The check failed: with no network the handler hears it; a server failure makes the SDK look
     * for its servers again (ErrorDialogThread).
     */
    @Override
    public void handleError(ServerError serverError) {
        // With no network the server-search dialog is not started; only the handler hears of it.
        if (!isNetworkAvailable()) {
            if (resultHandler != null) {
                plugin.post(new NetworkErrorRunnable(this));
            }
            return;
        }
        // This thread starts whether or not a handler is set; the handler's error is posted
        // afterwards.
        new ErrorDialogThread(this, serverError).start();
        if (resultHandler != null) {
            plugin.post(new ErrorMinus200Runnable(this));
        }
    }

    /** An earlier or unfinished download is dropped before a new one starts. */
    void prepareDownload() {
        File dir = getDownloadDir();
        // listFiles gives null when the folder does not exist yet. Only plain files are removed,
        // because File.delete fails on a subfolder that has content.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // The folder is recreated after the cleanup so the download can create its file.
        dir.mkdirs();
    }

    /** Asks to install the downloaded APK; a forced update offers exit instead of cancel. */
    void installApk(UpdateInfo updateInfo, String apkPath) {
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new ActivityMinus100ErrorRunnable(this));
            }
            return;
        }
        plugin.post(new InstallDialogRunnable(this, activity, apkPath, updateInfo));
    }

    /** Asks to install the APK the game's own update downloaded; the dialog has no other choice. */
    void installDownloadedApk(UpdateInfo updateInfo, String apkPath) {
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new PluginMinus100ErrorRunnable(this));
            }
            return;
        }
        plugin.post(new InstallDialogV2Runnable(this, activity, apkPath));
    }

    void downloadApk(String url, UpdateInfo updateInfo) {
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new ActivityMinus100ErrorRunnable(this));
            }
            return;
        }
        prepareDownload();
        // The cancel button is offered only when the update is not forced. No start toast is
        // shown.
        new CheckDownloadTask(this, activity, url, !updateInfo.is_force, false, updateInfo).start();
    }

    void downloadApk(boolean downloadForced, String url, UpdateInfo updateInfo) {
        Activity activity = SkynetCache.get().getCurrentActivity();
        if (activity == null) {
            if (resultHandler != null) {
                plugin.post(new PluginMinus100ErrorRunnable(this));
            }
            return;
        }
        prepareDownload();
        // promptUpdate passes true, so this download shows no cancel button. The start toast is
        // shown.
        new InstallDownloadTask(this, activity, url, !downloadForced, true, updateInfo).start();
    }

    boolean isNetworkAvailable() {
        return DeviceInfo.isNetworkAvailable(plugin.getApplicationContext());
    }

    String getUpdateMessage(UpdateInfo updateInfo) {
        // A null version is formatted as an empty string.
        return String.format(plugin.getString("update_message"), updateInfo.version == null ? "" : updateInfo.version);
    }

    String getMobileDataTip() {
        return plugin.getString("mobile_data_tip");
    }

    File getDownloadDir() {
        return new File(plugin.getApplicationContext().getFilesDir(), DOWNLOAD_DIR);
    }

    /** The APK of this download url: its last path segment, or update.apk. */
    File getApkFile(String url) {
        // The query is cut off first because it may contain slashes. A url ending in
        // /dl/game.apk?t=1 gives game.apk; one ending in /get?id=5 gives update.apk, so all such
        // urls share one file.
        String name = "update.apk";
        if (!TextUtils.isEmpty(url)) {
            String path = url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (last.endsWith(".apk")) {
                name = last;
            }
        }
        return new File(getDownloadDir(), name);
    }

    /**
     * Downloads one APK on a thread of its own while a progress dialog shows on the activity (with
     * a cancel button when showCancel). onDownloadFinished and onDownloadFailed run on the main
     * thread.
     */
    class DownloadTask {
        final Activity activity;
        final String url;
        final boolean showCancel;
        final boolean showToast;
        private final File file;
        /**
         * Set by cancelDownload on the main thread and read by the download loop on its own
         * thread.
         */
        private volatile boolean cancelled;
        private ProgressDialog dialog;

        DownloadTask(Activity activity, String url, boolean showCancel, boolean showToast) {
            this.activity = activity;
            this.url = url;
            this.showCancel = showCancel;
            this.showToast = showToast;
            this.file = getApkFile(url);
        }

        final void start() {
            // The dialog is posted, not waited for. Progress posted before the dialog exists is
            // dropped by the null check.
            plugin.post(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }, "skynet_update_download").start();
        }

        private void showProgress() {
            if (showToast) {
                plugin.makeToast(plugin.getString("download_start"));
            }
            // The toast still shows when the task was cancelled before the dialog came up.
            if (cancelled || activity.isFinishing()) {
                return;
            }
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle(plugin.getString("TIPS"));
            dialog.setMessage(plugin.getString("downloading"));
            // Back does not close the dialog; only the cancel button, when shown, stops the
            // download.
            dialog.setCancelable(false);
            if (showCancel) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, plugin.getString("cancel"), new CancelClickListener2(this));
            }
            try {
                dialog.show();
            } catch (Exception e) {
                // show throws when the activity's window is gone. A null dialog turns later
                // progress updates and dismiss into no-ops.
                dialog = null;
            }
        }

        private void download() {
            HttpURLConnection connection = null;
            boolean done = false;
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // This is -1 when the server sends no length; progress then stays at 0 until the
                // end.
                final int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        count += n;
                        // Multiplied in long so large files don't overflow int: 30,000,000 bytes
                        // times 100 is beyond int. 4,096,000 of 8,192,000 bytes gives 50.
                        final int progress = total > 0 ? (int) (count * 100L / total) : 0;
                        plugin.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.setProgress(progress);
                                }
                            }
                        });
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // True only when the loop reached the end of the stream without a cancel. An
                // exception leaves it false.
                done = !cancelled;
            } catch (Exception e) {
                LogUtil.e(TAG, "download failed: " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // A cancelled download deletes its file here and calls neither callback.
            // cancelDownload has already dismissed the dialog.
            if (cancelled) {
                file.delete();
                return;
            }
            final boolean ok = done;
            plugin.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    if (ok) {
                        // Only the file name is passed; getDownloadFile gives the full path.
                        onDownloadFinished(file.getName());
                    } else {
                        // The partial file is removed before onDownloadFailed runs.
                        file.delete();
                        onDownloadFailed();
                    }
                }
            });
        }

        private void dismissProgress() {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            // Cleared so that a second dismiss, or progress arriving late, does nothing.
            dialog = null;
        }

        final void cancelDownload() {
            // The flag is set first; the download thread stops after its current read.
            cancelled = true;
            dismissProgress();
        }

        final File getDownloadFile() {
            return file;
        }

        /**
         * Subclasses override these callbacks; the defaults only log.
         */
        public void onDownloadFinished(String fileName) {
            LogUtil.d(TAG, "downloaded " + fileName);
        }

        protected void onDownloadFailed() {
            LogUtil.e(TAG, "download failed: " + url);
        }
    }
}
