/*
 * Holds callback addresses for a Tencent login flow. Two are fixed scheme URLs, and two are built
 * once at class load by adding paths to SKYNET_FEED_URL.
 */
package com.dornero.android.user.impl;

import com.s1.lib.config.SkynetConfig;

public final class TencentCallbackUrls {
	/**
	 * These two fields are not final, so other code can reassign them after the class loads.
	 */
	public static String callbackUrl;
	public static String socialLoginCallbackUrl;

	public static final String authCallbackUrl = "auth://tauth.qq.com/tencentsns/callback";

	public static final String skynetSnsUrl = "skynet://sns/tencent";

	static {
		callbackUrl = SkynetConfig.SKYNET_FEED_URL + "tencentsns/callback";
		socialLoginCallbackUrl = SkynetConfig.SKYNET_FEED_URL
				+ "tencent/social_login_callback";
	}
}
