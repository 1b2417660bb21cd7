/*
 * Parses the server-address response. It reads five URLs and an expiration from result, and
 * returns a ServerConfig only if every URL is non-empty and starts with http and exp is positive.
 * Malformed JSON, a missing key or a wrong type returns null.
 */
package com.s1.lib.internal;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;

import org.json.JSONObject;

public final class ServerConfig {
    public String feedUrl;
    public String serviceUrl;
    public String secureUrl;
    public String paymentUrl;
    public String snsFeedUrl;
    public int expiration;


    public static ServerConfig parse(String body) {
        ServerConfig config = null;
        try {
            // getString and getInt throw on a missing key, so an absent field ends in the catch
            // and yields null rather than a partly filled object.
            JSONObject result = new JSONObject(body).getJSONObject("result");

            config = new ServerConfig();
            config.feedUrl = result.getString("feed");
            config.serviceUrl = result.getString("service");
            config.secureUrl = result.getString("secure");
            config.paymentUrl = result.getString("payment");
            config.snsFeedUrl=result.getString("sns_feed");
            config.expiration = result.getInt("exp");

            if (TextUtils.isEmpty(config.feedUrl)
                    || TextUtils.isEmpty(config.serviceUrl)
                    || TextUtils.isEmpty(config.secureUrl)
                    || TextUtils.isEmpty(config.paymentUrl)
                    || TextUtils.isEmpty(config.snsFeedUrl)
                    || config.expiration <= 0) {
                config = null;

            } else if (!config.feedUrl.startsWith("http")
                    || !config.serviceUrl.startsWith("http")
                    || !config.secureUrl.startsWith("http")
                    || !config.paymentUrl.startsWith("http")
                    || !config.snsFeedUrl.startsWith("http")) {
                Log.d("", "invalid address");
                config = null;
            }
        } catch (Exception e) {
            // Stack traces print only in debug builds; the caller just sees null.
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
            config = null;
        }
        return config;
    }

}
