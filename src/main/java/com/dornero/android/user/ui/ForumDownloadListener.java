package com.dornero.android.user.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started from the forum page is handed to the system (browser or download app).
 */
final class ForumDownloadListener implements DownloadListener {
	final ForumDialog dialog;

	ForumDownloadListener(ForumDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			// The URL is opened with ACTION_VIEW. With no app to handle it, only the stack trace
			// is printed and nothing is downloaded.
			dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
