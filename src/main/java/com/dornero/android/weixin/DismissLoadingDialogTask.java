package com.dornero.android.weixin;

/**
 * Runs on the main thread: closes the loading dialog that LoadingDialogTask put on the manager, if
 * it is still showing.
 */
final class DismissLoadingDialogTask implements Runnable {

	ShareTemplateManager mgr;

	DismissLoadingDialogTask(ShareTemplateManager mgr) {
		this.mgr = mgr;
	}

	@Override
	public final void run() {
		if (mgr.loadingDialog != null && mgr.loadingDialog.isShowing()) {
			mgr.loadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so running this twice or late does nothing
		// harmful.
		mgr.loadingDialog = null;
	}
}
