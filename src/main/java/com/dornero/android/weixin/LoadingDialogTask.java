/*
 * Posted to the main thread by ShareTemplateManager. It shows a progress dialog with a loading
 * message and keeps it in mgr.loadingDialog, so the manager holds a reference for later dismissal.
 */
package com.dornero.android.weixin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.s1.lib.utils.LogUtil;

final class LoadingDialogTask implements Runnable {

	Activity context;
	ShareTemplateManager mgr;

	LoadingDialogTask(ShareTemplateManager mgr,Activity context) {
		this.context = context;
		this.mgr =mgr;
	}

	@Override
	public final void run() {
		LogUtil.d("stst", "context:" + context + "   :16973841");
		// With a null activity it only logs an error and leaves mgr.loadingDialog unchanged.
		if (context != null) {
			mgr.loadingDialog = ProgressDialog.show(context, null,
					"正在加载中，请稍候...");
		} else {
			Log.e("TemplateManager", "showLoadingDialog activity is empty");
		}
	}
};
