/*
 * Before acting, compares a local APK with the remote file's Content-Length. Equal sizes keep the
 * installFirst decision, while a mismatch deletes the local file and inverts the decision. The
 * outcome either calls installDownloadedApk or calls downloadApk again with the forceDownload
 * flag.
 */
package com.dornero.android.impl;

import com.s1.lib.utils.LogUtil;
import com.dornero.android.impl.bean.UpdateInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class VerifyApkForceRunnable implements Runnable {
	final AppUpdater owner;
	final boolean installFirst;
	final String url;
	final String apkPath;
	final UpdateInfo info;
	final boolean forceDownload;

	VerifyApkForceRunnable(AppUpdater updater, boolean installFirstArg, String urlArg, String apkPathArg, UpdateInfo updateInfo, boolean downloadForced) {
		this.owner = updater;
		this.installFirst = installFirstArg;
		this.url = urlArg;
		this.apkPath = apkPathArg;
		this.info = updateInfo;
		this.forceDownload = downloadForced;
	}

	@Override
	public final void run() {
		boolean needInstall = this.installFirst;
		// Only the response headers are needed, and a malformed URL or an I/O error is printed and
		// leaves the original decision unchanged.
		try {
			// A size mismatch between the remote file and the local copy deletes the local file and flips the decision
			if (((HttpURLConnection) new URL(this.url).openConnection()).getContentLength() != new File(this.apkPath).length()) {
				LogUtil.d("CheckCallbackImpl", "下载文件与本地文件大小不相同，删除本地文件，重新下载");
				new File(this.apkPath).delete();
				// For example, with installFirst true, a server reporting 5000 bytes and a local
				// file of 4096, the file is deleted and the APK is downloaded again. A missing
				// Content-Length gives -1, which counts as a mismatch.
				needInstall = !needInstall;
			} else {
				LogUtil.d("CheckCallbackImpl", "下载文件与本地文件大小相同，安装apk");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		if (needInstall) {
			this.owner.installDownloadedApk(this.info, this.apkPath);
		} else {
			this.owner.downloadApk(this.forceDownload, this.url, this.info);
		}
	}
}
