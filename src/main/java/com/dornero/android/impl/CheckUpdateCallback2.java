/*
 * Handles an update-check response. On success it marks whether the configured game version is
 * current, caches the info as JSON under the check-update key with the given timeout, records the
 * check time, then notifies the listener. On failure it forwards the server error.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.impl.bean.UpdateInfo;

final class CheckUpdateCallback2 implements ResponseCallback {
	final UpdateChecker owner;
	final long timeout;
	final UpdateChecker.UpdateListener listener;

	CheckUpdateCallback2(UpdateChecker manager, long timeoutTime, UpdateChecker.UpdateListener updateListener) {
		this.owner = manager;
		this.timeout = timeoutTime;
		this.listener = updateListener;
	}

	@Override
	public final void onSuccess(Object response) {
		// The response must be an UpdateInfo, because any other type throws ClassCastException
		// here.
		UpdateInfo updateInfo = (UpdateInfo) response;
		String currentVersion = SkynetCache.get().getConfig("game_version");
		// is_latest is set before caching, so both the stored JSON and the listener see it.
		updateInfo.is_latest = UpdateChecker.compareVersions(currentVersion, updateInfo.version);
		RequestCache.getInstance().put("version/checkupdate", new Gson().toJson(updateInfo), this.timeout);
		// The time is stored as a decimal string of epoch milliseconds.
		StorageUtil.putString("checkUpdate_time", String.valueOf(System.currentTimeMillis()));
		// With a null listener, the result is only cached and recorded.
		if (this.listener != null) {
			this.listener.handleUpdate(updateInfo);
		}
	}

	@Override
	public final void onFail(ServerError error) {
		if (this.listener != null) {
			this.listener.handleError(error);
		}
	}
}
