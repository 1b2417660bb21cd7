/*
 * Takes the result of an asynchronous bitmap download, writes it as a PNG into the target file and
 * reports OK or ERROR to an optional plugin result handler. fetchShareIcon creates one per
 * download with the file to fill.
 */
package com.dornero.android.weixin;

import android.graphics.Bitmap;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.io.File;
import java.io.FileOutputStream;

final class IconDownloadCallback implements ResponseCallback {
	File shareFile;
	PluginResultHandler resultHandler;
	ShareTemplateManager mgr;
	IconDownloadCallback(ShareTemplateManager mgr,File shareFile,PluginResultHandler resultHandler){
		this.mgr =mgr;
		this.shareFile =shareFile;
		this.resultHandler =resultHandler;
	}
	@Override
	public void onSuccess(Object result) {

		try {
			// Any result that is not a Bitmap throws ClassCastException here, and the catch below
			// reports ERROR.
			Bitmap iconBmp = (Bitmap) result;
			if (iconBmp != null) {
				// A null shareFile skips the delete, but the FileOutputStream constructor then
				// throws, so the handler still gets ERROR.
				if (shareFile != null && shareFile.exists())
					shareFile.delete();
				FileOutputStream iconFos = new FileOutputStream(shareFile);
				iconBmp.compress(Bitmap.CompressFormat.PNG, 90,
						iconFos);
				iconFos.flush();
				iconFos.close();

				// OK carries no payload; the caller learns only that shareFile now holds the icon.
				if (resultHandler != null)
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.OK));
			} else {
				if (resultHandler != null)
					resultHandler.onHandlePluginResult(new PluginResult(
							PluginResult.Status.ERROR));
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (resultHandler != null)
				resultHandler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR));
		}

	}

	@Override
	public void onFail(ServerError error) {
		if (resultHandler != null)
			resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR));
	}

};
