/*
 * Response handler for the player-grade request that stores the parsed grade in
 * plugin.playerGrade.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;

final class GradeCallback implements ResponseCallback {
	final UserLoginPlugin plugin;

	GradeCallback(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(final Object result) {
		// A successful but null result keeps whatever grade was stored before.
		if (result != null) {
			plugin.playerGrade = (UserLoginPlugin.PlayerGrade) result;
		}
	}

	@Override
	public void onFail(final ServerError error) {
		// On failure a new default PlayerGrade replaces the old value, so playerGrade is non-null
		// after any failure.
		plugin.playerGrade = plugin.new PlayerGrade();
		LogUtil.e("UserLoginPlugin", "Get Grade info error." + error.toString());
	}
}
