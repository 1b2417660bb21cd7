package com.dornero.android.user.bean;

/**
 * Runnable that downloads the offline config from the given source on a background thread.
 */
final class OfflineDownloadTask implements Runnable {

	final OfflineResponseHandler handler;
	final String source;

	OfflineDownloadTask(OfflineResponseHandler handler, String source) {
		super();
		this.handler = handler;
		this.source = source;
	}

	@Override
	public final void run() {
		Offline.download(source);
		if (handler.callback != null) {
			handler.callback.onLoaded();
		}
	}

}
