/*
 * Reports the end of a Tencent share to TencentUserPlugin's static share handler. In every outcome
 * it first deletes the temporary image at TencentUserPlugin.tempImagePath.
 */
package com.dornero.android.user.tencent;

import static com.s1.lib.plugin.PluginResult.Status.CANCEL;
import static com.s1.lib.plugin.PluginResult.Status.ERROR;
import static com.s1.lib.plugin.PluginResult.Status.OK;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class TencentShareListener implements IUiListener {
	final TencentUserPlugin plugin;
	
	TencentShareListener(TencentUserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public final void onError(UiError error) {
		// Cleanup comes first on each path, before any logging or reporting.
		this.plugin.deleteImageFile(TencentUserPlugin.tempImagePath);
		LogUtil.d("QQSharePlugin", "onError: " + error.errorMessage);
		
		if (TencentUserPlugin.shareHandler != null) {
			TencentUserPlugin.shareHandler.onHandlePluginResult(new PluginResult(ERROR, error.errorMessage));
		} else {
			// With no handler, a failure is shown as a toast: the localized share_failed text
			// followed by the SDK message. Cancel and success have no such fallback.
			this.plugin.makeToast(this.plugin.getString("share_failed") + error.errorMessage);
		}
	}

	@Override
	public final void onCancel() {
		this.plugin.deleteImageFile(TencentUserPlugin.tempImagePath);
		LogUtil.d("QQSharePlugin", "onCancel");
		
		if (TencentUserPlugin.shareHandler != null) {
			TencentUserPlugin.shareHandler.onHandlePluginResult(new PluginResult(CANCEL, this.plugin.getString("user_cancel")));
		}
	}

	@Override
	public final void onComplete(Object arg0) {
		this.plugin.deleteImageFile(TencentUserPlugin.tempImagePath);
		
		if (arg0 != null) {
			LogUtil.d("QQSharePlugin", "onComplete: " + arg0.toString());
		}
		
		if (TencentUserPlugin.shareHandler != null) {
			// Success carries the SDK response converted to a string.
			TencentUserPlugin.shareHandler.onHandlePluginResult(new PluginResult(OK, arg0.toString()));
		}
	}
}
