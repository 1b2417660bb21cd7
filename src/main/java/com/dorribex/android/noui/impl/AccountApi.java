/*
 * Static helpers that send account-related server calls through ApiClient.request. Each call names
 * an HTTP method, an endpoint path, a numeric flags value and the class the response is parsed
 * into, and the result reaches the caller only through the supplied ResponseCallback. The methods
 * share no state, so they can be called in any order.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.dorribex.android.noui.bean.PlayerGroup;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public final class AccountApi {
	public static void requestOpenIdSession(final String playerId,
			final String extraInfo, final ResponseCallback listener) {
		// A fresh map is built on each call. The player id is always sent, even when it is null.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("player_id", playerId);
		// The extraInfo key is left out entirely when the value is null or empty, rather than
		// being sent blank.
		if (!TextUtils.isEmpty(extraInfo)) {
			params.put("extraInfo", extraInfo);
		}
		params.put("sign_version", "0");
		// The response is parsed into SocialLoginId, which OpenIdCallback later reads for openid
		// and sessionid.
		ApiClient.request("POST", "account/openid_sessionid", params, 4353,
				SocialLoginId.class, listener);
	}

	public static void requestPrivacy(final ResponseCallback listener) {
		ApiClient.request("POST", "accounts/getPrivacy", null, 4353,
				PrivacyInfo.class, listener);
	}

	@SuppressWarnings("unused")
	private static void requestPaymentGroup(final ResponseCallback listener) {
		ApiClient.request("GET", "/get_player_payment_group", null, 4353,
				PlayerGroup.class, listener);
	}

	public static void requestPlayerGrade(final ResponseCallback listener) {
		// This call uses flags 257 rather than the 4353 used by the session and privacy calls. It
		// parses into the nested PlayerGrade type of UserLoginPlugin.
		ApiClient.request("GET", "game/v2/get_player_grade", null, 257,
				UserLoginPlugin.PlayerGrade.class, listener);
	}

	private static void requestVerifyCode(final String phone,
			final String type, final ResponseCallback listener) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", type);
		// The result class passed here is null, unlike the other calls, and the flags value is
		// 256.
		ApiClient.request("GET", "accounts/getCode", params, 256, null, listener);
	}
}
