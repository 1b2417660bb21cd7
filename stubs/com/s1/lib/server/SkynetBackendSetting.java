package com.s1.lib.server;

import android.content.Context;
import android.preference.PreferenceManager;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.utils.ConfigCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setting that points the SDK at the backend stand-in (SkynetBackend), written through what
 * the SDK already reads: the server-address cache in the default SharedPreferences (address_exp,
 * address_string; ServerAddressResolver.restoreCdnFromCache switches the five SKYNET_* bases to it
 * when SkynetConfig.checkConfig runs in official mode), and the public static SkynetConfig URL
 * fields that the cache does not cover. No URL of the code is changed. Called by the launcher and
 * the tests before Skynet.initialize (apply), and around it (applyAround) where app/init is to
 * reach the stand-in.
 */
public final class SkynetBackendSetting {

	/** Any 8 characters; the address string carries its key. */
	private static final String KEY = "st4ndin1";

	private SkynetBackendSetting() {
	}

	/** baseUrl: SkynetBackend.getUrl(). */
	public static void apply(Context context, String baseUrl) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("address_exp", System.currentTimeMillis() + 24L * 3600L * 1000L)
				.putString("address_string", addressString(baseUrl)).commit();
		applyUrlFields(baseUrl);
		// the device's proxy: what the code sends to a host it names itself (the image-code host of
		// the login's VerifyCodeTask) reaches the stand-in; this machine's own addresses go direct
		java.net.URI base = java.net.URI.create(baseUrl);
		System.setProperty("http.proxyHost", base.getHost());
		System.setProperty("http.proxyPort", String.valueOf(base.getPort()));
		// and https to the hosts the code names itself (WeChat's API host), with the stand-in's certificate trusted
		TlsFront.applyProxy(base.getPort());
	}

	/**
	 * The fields the address cache does not cover and the code reads: the app-init base and the
	 * domain-check files. checkConfig sets APP_INIT_PREFIX again for its mode, so a caller that
	 * sends app/init after checkConfig calls this again then.
	 */
	public static void applyUrlFields(String baseUrl) {
		SkynetConfig.APP_INIT_PREFIX = baseUrl + "init/";
		SkynetConfig.DGC_GAME_CHECK_URL = baseUrl + "domain/";
		SkynetConfig.SKYNET_DOMAIN_URL = baseUrl + "domain/sdk-online-domain.dat";
		SkynetConfig.DGC_CHECK_URL = baseUrl + "domain/sdk-leisure-domain.dat";
	}

	/**
	 * Runs start (what calls Skynet.initialize: the launcher activity's onCreate), then sets the
	 * URL fields again, after SkynetConfig.checkConfig has set APP_INIT_PREFIX for its mode. The
	 * SDK's API thread begins the start-up that Skynet.initialize posts (push, charge, then the
	 * "skynet" plug-in's app/init) with PluginManager.findPlugin, which takes the plug-in manager's
	 * lock; start runs holding that lock, so app/init is sent only after the fields point here.
	 */
	public static void applyAround(Context context, String baseUrl, Runnable start) {
		synchronized (PluginManager.getDefault(context)) {
			start.run();
			applyUrlFields(baseUrl);
		}
	}

	/** "01" + key + ConfigCipher(key) of {"result":{feed, service, secure, payment, sns_feed, exp}}. */
	static String addressString(String baseUrl) {
		try {
			JSONObject result = new JSONObject().put("feed", baseUrl + "feed/").put("service", baseUrl + "service/")
					.put("secure", baseUrl + "secure/").put("payment", baseUrl + "payment/")
					.put("sns_feed", baseUrl + "sns/").put("exp", 24 * 3600);
			return "01" + KEY + new ConfigCipher(KEY).encrypt(new JSONObject().put("result", result).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
