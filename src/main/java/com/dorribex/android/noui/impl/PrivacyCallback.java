/*
 * Response handler for the privacy request that stores the result in plugin.privacyInfo, taking
 * has_password from the Player given at construction.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;

final class PrivacyCallback implements ResponseCallback {
	final UserLoginPlugin plugin;
	final Player player;

	PrivacyCallback(final UserLoginPlugin plugin, final Player player) {
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void onSuccess(final Object result) {
		LogUtil.i("UserLoginPlugin", "Privacy info are got.");
		plugin.privacyInfo = (PrivacyInfo) result;
		// has_password from the constructor's player always overwrites whatever the server
		// response held.
		plugin.privacyInfo.has_password = player.has_password;
	}

	@Override
	public void onFail(final ServerError error) {
		// On failure an empty PrivacyInfo is stored, so privacyInfo is non-null afterwards.
		plugin.privacyInfo = new PrivacyInfo();
		LogUtil.e("UserLoginPlugin", "Get Privacy info error." + error.toString());
	}
}
