/*
 * Provides static entry points for user-related server calls. Sina grant and social login run
 * their task classes on ApiClient's executor. The other calls go through ApiClient.request with a
 * method, path, parameters, flags value and optional result bean class, and the callback receives
 * the outcome. Only getGuestPayControl passes a full URL instead of a relative path.
 */
package com.dornero.android.user.impl;

import android.text.TextUtils;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.dornero.android.user.bean.PlayerGroup;
import com.dornero.android.user.bean.PrivacyInfo;
import com.dornero.android.user.bean.SocialLoginId;

import java.util.HashMap;

public final class UserApi {


	/**
	 * 新浪授权
	 */
	private static void requestSinaGrant(final HashMap<String, String> map,
			final ResponseCallback callback) {

		ApiClient.getExecutor().execute(new SinaGrantTask(map, callback));
	}

	/**
	 * 三方登录
	 */
	private static void requestSocialLogin(String channel_id,
			String type, String nickname, String password,
			String device_identifier, final ResponseCallback callback) {

		ApiClient.getExecutor().execute(
				new SocialLoginTask(channel_id, device_identifier, password,
						nickname, type, callback));
	}

	/**
	 * 绑定关系查询
	 * */
	public static void requestOpenIdSession(String playerId, String accessToken,
			final ResponseCallback callback) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("player_id", playerId);
		// The player id is always put, even when null, but extraInfo is added only when
		// accessToken is neither null nor empty.
		if (!TextUtils.isEmpty(accessToken)) {
			map.put("extraInfo", accessToken);
		}

		ApiClient.request("POST", "account/openid_sessionid", map,
				4353,
				SocialLoginId.class, callback);
	}

	/**
	 * 获取隐私条款
	 */
	public static void getPrivacyInfo(ResponseCallback callback) {
		ApiClient.request("POST", "accounts/getPrivacy", null,
				4353,
				PrivacyInfo.class, callback);
	}

	/**
	 * 获取支付分组
	 */
	private static void getPaymentGroup(ResponseCallback callback) {
		// Unlike the other paths here, this path starts with a slash.
		ApiClient.request("GET",
				"/get_player_payment_group",
				null,
				4353, PlayerGroup.class,
				callback);
	}

	/**
	 * 获取玩家等级
	 */
	public static void getPlayerGrade(final ResponseCallback callback) {
		ApiClient.request("GET", "game/v2/get_player_grade", null,
				257, UserPlugin.PlayerGrade.class,
				callback);
	}

	/**
	 * 获取验证码
	 */
	public static void requestPhoneCode(String phone, String type,
			ResponseCallback callback) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("type", type);

		// The phone and type are sent as GET parameters, and no result bean class is given.
		ApiClient.request("GET", "accounts/getCode", map,
				256, null, callback);
		
	}
	
	/**
	 * Passes the caller's map unchanged as the POST parameters and parses the reply as
	 * PrivacyInfo, the same bean that getPrivacyInfo uses.
	 */
	public static void updateSecurity(HashMap<String, String> params, ResponseCallback callback) {
		ApiClient.request("POST", "account/update_security", params,
                4353, PrivacyInfo.class, callback);
	}

    /**
     * 获取游客账号支付策略
     */
    public static void getGuestPayControl(final ResponseCallback callback) {
        // The feed base is prefixed here, so request receives a full URL rather than the relative
        // paths the other calls pass.
        String request_url = SkynetConfig.SKYNET_FEED_URL + "account/guest_pay_control";
        ApiClient.request("GET", request_url, null,
                257, null, callback);
    }
}
