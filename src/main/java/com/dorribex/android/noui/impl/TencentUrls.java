/*
 * Holds fixed callback and scheme strings for the Tencent login flow, plus two callback URLs built
 * from the feed server address.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.config.SkynetConfig;

/**
 * Hold Tencent's urls / constant keys.
 */
public final class TencentUrls {

    public static final String SKYNET_TENCENT_URL = "skynet://sns/tencent";
    public static final String AUTH_CALLBACK_URL = "auth://tauth.qq.com/tencentsns/callback";

    /**
     * These two are not final and are built from SKYNET_FEED_URL once, when this class is first
     * initialised.
     */
    public static String SNS_CALLBACK_URL = SkynetConfig.SKYNET_FEED_URL + "tencentsns/callback";
    public static String SOCIAL_LOGIN_CALLBACK_URL = SkynetConfig.SKYNET_FEED_URL + "tencent/social_login_callback";

}
