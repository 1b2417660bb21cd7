/*
 * Completes a login once the open id and session id are returned. It may save the account through
 * LedouAccountManager, depending on loginMode and loginType. It then fills plugin.user and builds
 * a JSON result with ids, the token and profile fields. It records tracking events, sends an OK
 * PluginResult and finally calls invokeOnLoginListener. On failure it marks the plugin as
 * unauthorized and reports an ERROR result.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.dsstate.track.DsStateAPI;
import com.dorribex.android.noui.manager.LedouAccountManager;
import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;

final class OpenIdCallback implements ResponseCallback {
	final UserLoginPlugin plugin;
	final Account account;

	OpenIdCallback(final UserLoginPlugin plugin, final Account account) {
		this.plugin = plugin;
		this.account = account;
	}

	@Override
	public void onSuccess(final Object result) {
		LogUtil.i("UserLoginPlugin", "Open id & session id are got.");

		final SocialLoginId id = (SocialLoginId) result;
		// This save happens only for online games in loginMode 1.
		if (SkynetConfig.isOnlineGame() && plugin.loginMode == 1) {
			final LedouAccounts laccount = new LedouAccounts();
			// Example: with phone "123" and nickname "player42", the phone becomes the username.
			// With an empty phone, or a nickname like "bob", the nickname is used.
			if (!TextUtils.isEmpty(account.player.phone)
					&& account.player.nickname.startsWith("player")) {
				laccount.username = account.player.phone;
			} else {
				laccount.username = account.player.nickname;
			}
			laccount.appkey = SkynetCache.get().getConsumerKey();
			laccount.openid = id.openid;
			laccount.token = plugin.userHelper.getToken();
			LedouAccountManager.getInstance().saveAccount(laccount);
		}
		// In loginType 1 the username comes from plugin.lastUsername rather than the account, and
		// the record is saved twice.
		if (plugin.loginType == 1) {
			final LedouAccounts laccount = new LedouAccounts();
			laccount.username = plugin.lastUsername;
			laccount.appkey = SkynetCache.get().getConsumerKey();
			laccount.openid = id.openid;
			laccount.token = plugin.userHelper.getToken();
			LedouAccountManager.getInstance().saveAccount(laccount);

			// The token is written again and the secret is added before the second save, so only
			// the copy written to the new file carries the secret.
			laccount.token = plugin.userHelper.getToken();
			laccount.secret = plugin.userHelper.getSecret();
			LedouAccountManager.getInstance().saveAccountToNewFile(
					plugin.context, laccount);
		}
		// Profile fields are taken from the account passed to the constructor. The game id below
		// comes from plugin.account instead.
		plugin.user = new UserLoginPlugin.User();
		plugin.user.avatarUrl = account.player.avatar_url;
		plugin.user.username = account.player.nickname;
		plugin.user.userID = account.player.id;
		final JsonObject params = new JsonObject();
		params.addProperty("extra_info", plugin.extraInfo);
		params.addProperty("game_id", plugin.account.game.id);
		params.addProperty("open_id", id.openid);
		params.addProperty("session_id", id.sessionid);
		params.addProperty("access_token", plugin.userHelper.getToken());
		params.addProperty("avatarUrl", account.player.avatar_url);
		params.addProperty("username", account.player.nickname);
		params.addProperty("nickname", account.player.nick_name);
		params.addProperty("userID", account.player.id);
		params.addProperty("gameUid", plugin.gameUid);
		// loginMode 6 maps the platform to a login_type: "weixin" gives 10 and "qq" gives 9, and
		// the choice is also stored under "login_type". Any other platform adds no login_type. In
		// every case loginPlatform is reset to null, so it is used for only one login.
		if (plugin.loginMode == 6 && !TextUtils.isEmpty(plugin.loginPlatform)) {
			if (plugin.loginPlatform.equals("weixin")) {
				params.addProperty("login_type", 10);
				StorageUtil.putString("login_type", "weixin");
			} else if (plugin.loginPlatform.equals("qq")) {
				params.addProperty("login_type", 9);
				StorageUtil.putString("login_type", "qq");
			}
			plugin.loginPlatform = null;
		}
		// Guest logins (loginMode 8) always carry login_type 8.
		if (plugin.loginMode == 8) {
			params.addProperty("login_type", 8);
			StorageUtil.putString("login_type", "guest");
		}
		// The register tracking event is recorded only in loginMode 3, before the login tracking
		// that follows for every mode.
		if (3 == plugin.loginMode) {
			plugin.dlogRegisterTrack(account.player.id, id.openid,
					plugin.account.game.id);
		}

		// The session start and login tracking run even when no resultHandler is set.
		DsStateAPI.onSessionStartEvent(plugin.account.player.id);
		plugin.dlogLoginTrack(account.player.id, id.openid,
				plugin.account.game.id);

		final PluginResult leResult = new PluginResult(PluginResult.Status.OK,
				params);
		// When resultHandler is null, the JSON result is dropped and nothing is logged. The login
		// listener below is still invoked.
		if (plugin.resultHandler != null) {
			plugin.resultHandler.onHandlePluginResult(leResult);
			LogUtil.d("UserLoginPlugin",
					"login response result:" + leResult.getMessage());
		}
		plugin.invokeOnLoginListener();
	}

	@Override
	public void onFail(final ServerError error) {
		// A failure resets accountRetrieved and persists IsAuthorized as false. The ERROR result
		// carries no message.
		plugin.accountRetrieved = false;
		SkynetCache.get().put("IsAuthorized", false);
		SkynetCache.get().commit();
		if (plugin.resultHandler != null) {
			plugin.resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR));
		}
		LogUtil.e("UserLoginPlugin", "get openid error:" + error.toString());
	}
}
