/*
 * Replaces the five global base URLs in SkynetConfig (service, feed, secure, payment, SNS) with an
 * address set sent by the server. The network path fetches an encoded address string after certain
 * request failures, stores it with an expiry in default shared preferences and applies it. The
 * cache path reapplies the stored string while it has not expired. Both paths decode the string
 * with decodeAddressString, parse it with ServerConfig.parse, and return true only when at least
 * one of the five URLs differs from the current value.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.DeviceInfo;

import java.util.HashMap;

public final class ServerAddressResolver {
    private static final String TAG = "RequestConfig";
    // Set when the addresses were switched from the cached configuration; blocks a further network update.
    public static boolean cdnSwitched = false;

    /**
     * Makes no request and returns false unless the network is up, the error is the shared timeout
     * or network error or has code 404, and cdnSwitched is false. serverError is read for err_code
     * when it is neither constant, so it must not be null.
     */
    public static boolean updateCdnFromNetwork(Context context, ServerError serverError) {
        // TIMEOUT_ERROR and NETWORK_ERROR are compared by reference, so only those exact instances
        // match.
        if (DeviceInfo.isNetworkAvailable(context) && (serverError == ResponseWrapper.TIMEOUT_ERROR || serverError == ResponseWrapper.NETWORK_ERROR || serverError.err_code == 404) && !cdnSwitched) {
            ApiClient.RequestBuilder requestbuilder = new ApiClient.RequestBuilder();
            requestbuilder.setMethod("GET");
            requestbuilder.setUrl(SkynetConfig.getCheckGameUrl(context));
            // No params and a connect timeout of 8000 ms, i.e. 8 seconds; the fallback request
            // below uses the same settings.
            requestbuilder.setTimeout(0);
            requestbuilder.setParams((HashMap) null);
            requestbuilder.setConnectTimeout(8000L);
            HttpCall call = requestbuilder.build().execute(ApiClient.getHttpClient());
            Object result = (new ResponseWrapper(call)).parseObject(null);
            if (result instanceof ServerError) {
                // Fall back to the common check address for the stored game type
                ApiClient.RequestBuilder fallbackBuilder = new ApiClient.RequestBuilder();
                fallbackBuilder.setMethod("GET");
                String gameType = PreferenceStore.getInstance(context).getString("game_type");
                try {
                    // A missing game_type defaults to "1", and a non-numeric value throws and
                    // falls back to 1 in the catch. For example, "3" selects getCommonCheckUrl(3).
                    fallbackBuilder.setUrl(SkynetConfig.getCommonCheckUrl(Integer.parseInt(gameType != null ? gameType : "1")));
                } catch (Exception exception) {
                    fallbackBuilder.setUrl(SkynetConfig.getCommonCheckUrl(1));
                }
                fallbackBuilder.setTimeout(0);
                fallbackBuilder.setParams((HashMap) null);
                fallbackBuilder.setConnectTimeout(8000L);
                HttpCall fallbackCall = fallbackBuilder.build().execute(ApiClient.getHttpClient());
                result = (new ResponseWrapper(fallbackCall)).parseObject(null);
                // If both addresses fail, the stored and current URLs stay unchanged.
                if (result instanceof ServerError) {
                    return false;
                }
            }
            // Any non-error result is cast to String and trimmed before the length check.
            String addressString = ((String) result).trim();
            // Strings of 10 characters or fewer can't hold the 2-character cipher tag and
            // 8-character key, so they skip parsing and end at return false.
            if (!TextUtils.isEmpty(addressString) && addressString.length() > 10) {
                ServerConfig serverconfig = ServerConfig.parse(decodeAddressString(addressString));
                // Nothing is cached when the string can't be decoded or parsed.
                if (serverconfig == null) {
                    return false;
                }
                // expiration is read as seconds: a value of 3600 gives an expiry 3,600,000 ms from
                // now.
                long expireTime = System.currentTimeMillis() + serverconfig.expiration * 1000;
                // The expiry and the raw encoded string are stored before the comparison, so they
                // are cached even when no URL changes.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", expireTime).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("address_string", addressString).commit();
                // If all five URLs already match, there is nothing to switch and the method
                // returns false.
                if (SkynetConfig.SKYNET_SERVICE_URL.equals(serverconfig.serviceUrl) && SkynetConfig.SKYNET_FEED_URL.equals(serverconfig.feedUrl) && SkynetConfig.SKYNET_SECURE_URL.equals(serverconfig.secureUrl) && SkynetConfig.SKYNET_PAYMENT_URL.equals(serverconfig.paymentUrl) && SkynetConfig.SKYNET_SNS_URL.equals(serverconfig.snsFeedUrl)) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.d(TAG, "already the latest");
                    }
                    return false;
                }
                // Only static fields are reassigned, so only requests built from these fields
                // afterwards use the new hosts.
                SkynetConfig.SKYNET_SERVICE_URL = serverconfig.serviceUrl;
                SkynetConfig.SKYNET_FEED_URL = serverconfig.feedUrl;
                SkynetConfig.SKYNET_SECURE_URL = serverconfig.secureUrl;
                SkynetConfig.SKYNET_PAYMENT_URL = serverconfig.paymentUrl;
                SkynetConfig.SKYNET_SNS_URL = serverconfig.snsFeedUrl;
                System.currentTimeMillis();
                cdnSwitched = false;
                if (SkynetConfig.DEBUG_VERSION) {
                    System.out.println("switch cdn by network");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the cached string only while the current time is before address_exp. With no stored
     * expiry, the default of 0 makes it return false at once.
     */
    public static boolean restoreCdnFromCache(Context context) {
        System.currentTimeMillis();
        long expireTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0L);
        if (System.currentTimeMillis() < expireTime)  {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.d(TAG, "not expire");
            }
            // The stored string is decoded and parsed again on each call instead of being kept in
            // memory.
            ServerConfig serverconfig = ServerConfig.parse(decodeAddressString(PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", "")));
            if (serverconfig != null) {
                if (SkynetConfig.SKYNET_SERVICE_URL.equals(serverconfig.serviceUrl) && SkynetConfig.SKYNET_FEED_URL.equals(serverconfig.feedUrl) && SkynetConfig.SKYNET_SECURE_URL.equals(serverconfig.secureUrl) && SkynetConfig.SKYNET_PAYMENT_URL.equals(serverconfig.paymentUrl) && SkynetConfig.SKYNET_SNS_URL.equals(serverconfig.snsFeedUrl)) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.d(TAG, "already the latest");
                    }
                    return false;
                }
                SkynetConfig.SKYNET_SERVICE_URL = serverconfig.serviceUrl;
                SkynetConfig.SKYNET_FEED_URL = serverconfig.feedUrl;
                SkynetConfig.SKYNET_SECURE_URL = serverconfig.secureUrl;
                SkynetConfig.SKYNET_PAYMENT_URL = serverconfig.paymentUrl;
                SkynetConfig.SKYNET_SNS_URL = serverconfig.snsFeedUrl;
                cdnSwitched = true;
                if (SkynetConfig.DEBUG_VERSION) {
                    System.out.println("switch cdn by cache");
                }
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    // The first two characters select the cipher, the next eight are its key, the rest is the payload.
    private static String decodeAddressString(String encodeStr) {
        String cipherType = encodeStr.substring(0, 2);
        String key = encodeStr.substring(2, 10);
        encodeStr = encodeStr.substring(10);
        String decoded = null;
        try {
            // Only the tags "01" and "02" are handled; any other tag, or an exception while
            // decoding, returns null.
            if (cipherType.equals("01")) {
                decoded = (new ConfigCipher(key)).decrypt(encodeStr);
            } else if (cipherType.equals("02")) {
                decoded = CardNumberFormatter.decode(key, encodeStr);
            }
        } catch (Exception exception) {
            if (SkynetConfig.DEBUG_VERSION)
                exception.printStackTrace();
        }
        return decoded;
    }
}
