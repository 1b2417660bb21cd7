/*
 * Holds process-wide static endpoint settings and picks which set of server addresses the library
 * talks to. checkConfig is the entry point. It stores the context and tries to read and decrypt a
 * config file under the external-storage root. It accepts that file only when a companion package
 * is installed and its value matches a fixed check string; otherwise it falls back to an encrypted
 * server config in the app's private files directory, or to the default mode. applyConfig then
 * reads the game type and SDK type from PreferenceStore and, for the chosen mode, overwrites the
 * public static URL fields that other code reads.
 */
package com.s1.lib.config;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.debug.DebugFlags;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.ServerAddressResolver;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * All state is static, so one configuration applies to the whole process and each applyConfig call
 * overwrites the fields the previous call set.
 */
public class SkynetConfig {

	private static final String LOG_TAG = "Skynet";

	/**
	 * Encrypted fallback config looked up in the app's private files directory when checkConfig
	 * does not accept the external config.
	 */
	private static final String SERVER_CONFIG_FILE_NAME = "server_config.data";

	/**
	 * Looked up under SDCARD_ROOT_DIR by both checkConfig and checkConfigIgnoreServer.
	 */
	private static final String CONFIG_FILE_NAME = "config.data";

	/**
	 * Set only by checkConfig and passed to SkynetCache.get when applyConfig logs the version; it
	 * stays null if checkConfigIgnoreServer is the only entry point called.
	 */
	static Context appContext;

	/**
	 * Created lazily on the main looper the first time debug mode or showToast needs it, so
	 * ToastTask runnables are posted to the main thread from whatever thread calls in.
	 */
	private static Handler mainHandler;

	/**
	 * Endpoint constants that applyConfig picks from according to mode, game type and SDK type;
	 * several of them hold equal values.
	 */
	private static final String FEED_URL_DEBUG_LOCAL = "http://192.168.2.181:8091/";

	private static final String SECURE_URL_DEBUG_LOCAL = "http://192.168.2.181:8092/";

	private static final String SERVICE_URL_IN1 = "https://in1.service.sdkhost.example:443/";

	private static final String FEED_URL_IN1 = "https://in1.feed.sdkhost.example:443/";

	private static final String SECURE_URL_IN1 = "https://in1.secure.sdkhost.example:443/";
	
	private static final String INIT_URL_IDREAM = "https://v1-feed.sdkinit.example:443/";

	private static final String FEED_URL_TS = "http://ts.feed.sdkhost.example/";

	private static final String SECURE_URL_TS = "http://ts.secure.sdkhost.example/";

	private static final String FEED_URL_TEST_ONLINE = "http://test.feed.online.sdkdev.example:81/";

	private static final String SECURE_URL_TEST_ONLINE = "http://test.secure.online.sdkdev.example:81/";

	private static final String SERVICE_URL_OL = "https://ol.service.sdkhost.example:443/";

	private static final String FEED_URL_OL = "https://ol.feed.sdkhost.example:443/";

	private static final String SECURE_URL_OL = "https://ol.secure.sdkhost.example:443/";
	
	private static final String FEED_URL_OL_ALT = "https://ol.feed.sdkhost.example:443/";

	private static final String FEED_URL_SOL = "https://sol.feed.sdkhost.example:443/";

	private static final String SECURE_URL_SOL = "https://sol.secure.sdkhost.example:443/";
	
	private static final String SNS_SECURE_URL_TEST = "http://test.secure.sns.sdkdev.example:81/";
	
	private static final String SERVICE_URL_OL_ALT = "https://ol.service.sdkhost.example:443/";
	
	private static final String SNS_FEED_URL_OL = "https://ol.sns.feed.sdkhost.example:80/";

	private static final String SNS_SECURE_URL_OL = "https://ol.sns.secure.sdkhost.example:443/";
	
	private static final String FEED_URL_OL_BACKUP = "https://ol.feed.sdkhost.example:443/";
	
	private static final String SERVICE_URL_IN1_ALT = "https://in1.service.sdkhost.example:443/";
	
	private static final String SNS_FEED_URL_IN1 = "https://in1.sns.feed.sdkhost.example:80/";

	private static final String SNS_SECURE_URL_IN1 = "https://in1.sns.secure.sdkhost.example:80/";
	
	private static final String INIT_URL_IDREAM_ALT = "https://v1-feed.sdkinit.example:443/";
	
	/** 当前是否debug版本 */
	public static boolean DEBUG_VERSION = false;

	/** 当前是否测试版本 */
	public static boolean TEST_VERSION = false;

	/**
	 * Mode codes accepted as pf by applyConfig. -1 means none was given and is mapped to
	 * OFFICIAL_MODE; any other unknown code leaves every URL untouched but is still stored in
	 * CURRENT_MODE.
	 */
	public static final int DEBUG_MODE = 3;
	public static final int TEST_MODE = 4;
	public static final int SANDBOX_MODE = 2;
	public static final int OFFICIAL_MODE = 1;
	public static final int OFFICIAL_HTTPS_MODE = 5;

	/**
	 * Public per-environment constants for other code; no mode switch in this class changes them.
	 */
	public static final String LEDOU_USER_AUTH_URL_DEBUG = "http://192.168.2.125/";
	public static final String LEDOU_USER_LOGOUT_URL_DEBUG = "http://192.168.2.181:8091/";
	public static final String LEDOU_USER_LOGOUT_URL_OFFICIAL = "https://in1.feed.sdkhost.example:443/";
	public static final String LEDOU_USER_LOGOUT_URL_SANDBOX = "http://ts.feed.sdkhost.example/";

	public static final String VERIFYCODE_URL_DEBUG = "http://192.168.2.44:8082/";
	public static final String VERIFYCODE_URL_OFFICIAL = "http://vcode.feed.sdkhost.example/";

	/**
	 * Last mode applied, after the -1 mapping. For example, 5 gets the same URLs as 1 but skips
	 * the CDN restore at the end of applyConfig.
	 */
	public static int CURRENT_MODE = 1;

	public static String DGC_DEFAULT_CHECK_URL;

	/** 单机游戏类型标识 */
	private static final int SANDBOX_GAME_TYPE = 2;

	/** 网游类型标识 */
	private static final int ONLINE_GAME_TYPE = 1;

	/**
	 * These mutable URLs start with the official values for a non-online game, so code that reads
	 * them before checkConfig runs sees that set.
	 */
	public static String SKYNET_SERVICE_URL = "https://in1.service.sdkhost.example:443/";

	public static String SKYNET_FEED_URL = "https://in1.feed.sdkhost.example:443/";

	public static String SKYNET_SECURE_URL = "https://in1.secure.sdkhost.example:443/";

	public static String APP_INIT_PREFIX = "https://v1-feed.sdkinit.example:443/";

	/**
	 * No mode branch reassigns this one.
	 */
	public static String SKYNET_UPDATA_UDID = "https://stat.sdkhost.example:443/";

	public static String SKYNET_PAYMENT_URL = "https://sdkpay.sdkhost.example/";

	public static String SKYNET_SNS_URL = "https://sns.gs.sdkhost.example:443/";

	private static final String PAYMENT_URL_TEST = "http://test.pay.sdkhost.example/";
	private static final String PAYMENT_URL_SANDBOX = "http://sb1.pay.sdkhost.example/";
	private static final String PAYMENT_URL_DEV_V2 = "http://payv2.dev.sdkdev.example/";
	private static final String PAYMENT_URL_OFFICIAL = "https://sdkpay.sdkhost.example/";
	private static final String SNS_URL_DEV_BACKUP = "http://dev.sns.sdk.sdkdev.example/";
	private static final String SNS_URL_DEV_ALT = "http://dev.sns.sdk.sdkdev.example/";
	private static final String SNS_URL_DEV = "http://dev.sns.sdk.sdkdev.example/";
	private static final String SNS_URL_OFFICIAL = "https://sns.gs.sdkhost.example:443/";

	private static final String STAT_URL_OFFICIAL = "https://stat.sdkhost.example:443/";

	/**
	 * Each of these is assigned exactly once in the static block below, which is why they can be
	 * final without an initializer.
	 */
	private static final String AD_API_URL_OFFICIAL;
	private static final String AD_API_URL_DEV;
	private static final String AD_API_URL_TEST;

	private static final String AD_ANALYSIS_URL_OFFICIAL;
	private static final String AD_ANALYSIS_URL_TEST;
	private static final String AD_ANALYSIS_URL_DEV;

	private static String AD_PUSH_URL_OFFICIAL;
	private static String AD_PUSH_URL_TEST;
	private static String AD_PUSH_URL_DEV;
	private static String AD_PUSH_API_URL_OFFICIAL;
	private static String AD_PUSH_API_URL_TEST;
	private static String AD_PUSH_API_URL_DEV;

	/**
	 * Ad endpoints read by other code. They start with the official set from the static block and
	 * are switched in debug, official and test modes; sandbox mode leaves them as they were.
	 */
	public static String DGC_AD_URL;
	public static String DGC_AD_ANALYSIS_URL;
	public static String DGC_AD_PUSH_URL;
	public static String DGC_AD_PUSH_API_URL;
	

	/** 在线游戏的域名检测url */
	public static String SKYNET_DOMAIN_URL = "http://dl.sdkhost.example/sdk/sdk-online-domain.dat";

	/** 单机游戏的域名检测url */
	public static String DGC_CHECK_URL = "http://dl.sdkhost.example/sdk/sdk-leisure-domain.dat";

	/** 游戏自己的域名检测地址前缀 */
	public static String DGC_GAME_CHECK_URL = "http://dl.sdkhost.example/sdk/";
	
	/** 游戏类型 在线、单机 默认单机 */
	private static int gameType = SANDBOX_GAME_TYPE;

	/** SDK类型标识 */
	public static final int ONLINE_SDK_TYPE = 1;
	/**
	 * For an online game in official mode, this SDK type selects the second official feed and
	 * secure pair; a stored value other than 1 or 2 falls back to ONLINE_SDK_TYPE.
	 */
	public static final int SIMILAR_ONLINE_SDK_TYPE = 2;
	
	/** 混服、独立服，仅限在线逻辑使用 */
	public static int SDK_TYPE = ONLINE_SDK_TYPE;

	/** 应用配置是否真实有效 */
	private static boolean configVerified = false;

	/** 服务器配置解密器 */
	private static ConfigCipher configCipher;
	
	/**
	 * Makes determineDebug scan at most once per process; it is set even when the marker directory
	 * is absent.
	 */
	private static boolean debugChecked;

	/**
	 * Root for the config file and the debug marker directory, computed once when the class loads.
	 */
	public static final String SDCARD_ROOT_DIR;

	static {
		// One builder is reused for all the ad URLs; setLength(0) after each toString clears it
		// for the next one.
		StringBuilder sb = new StringBuilder(32);
		sb.append("h").append("t").append('t').append("ps").append(":")
				.append("/").append("/ap").append("i").append(".a")
				.append("d").append("ho").append("st").append(".ex")
				.append("ample:443/");
		AD_API_URL_OFFICIAL = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/de").append("v").append(".api")
				.append(".ad").append("host.").append("e").append("xample/");
		AD_API_URL_DEV = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/test").append(".").append("ap")
				.append("i.ad").append("host").append(".example/");
		AD_API_URL_TEST = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/st").append("at").append(".a")
				.append("d").append("ho").append("st").append(".ex")
				.append("ample/");
		AD_ANALYSIS_URL_OFFICIAL = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/te").append("st").append(".s")
				.append("tat.ad").append("ho").append("st").append(".ex")
				.append("ample/");
		AD_ANALYSIS_URL_TEST = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/de").append("v").append(".sta")
				.append("t.a").append("dhost.").append("e").append("xample/");
		AD_ANALYSIS_URL_DEV = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("ps").append(":")
				.append("/").append("/pus").append("h.").append("a")
				.append("dhost.").append("ex").append("ample:443/");
		AD_PUSH_URL_OFFICIAL = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/tes").append("t.").append("p")
				.append("8.").append("ad").append("host").append(".exa")
				.append("mple/");
		AD_PUSH_URL_TEST = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/dev").append(".").append("p")
				.append("8.").append("ad").append("host").append(".exa")
				.append("mple/");
		AD_PUSH_URL_DEV = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/ap").append("i.").append("p")
				.append("8.").append("ad").append("host").append(".exa")
				.append("mple/");
		AD_PUSH_API_URL_OFFICIAL = sb.toString();
		sb.setLength(0);

		sb.append("h").append("t").append("t").append("p").append(":")
				.append("/").append("/tes").append("t.").append("ap")
				.append("i.").append("p").append("8.ad").append("host")
				.append(".exa").append("mple/");
		AD_PUSH_API_URL_TEST = sb.toString();
		sb.setLength(0);

		// The last URL is built in a single chained expression, so no reset follows it.
		AD_PUSH_API_URL_DEV = sb.append("h").append("t").append("t").append("p")
				.append(":").append("/").append("/de").append("v.").append("p")
				.append("8.ad").append("host.e").append("xample/").toString();

		// 默认
		DGC_AD_URL = AD_API_URL_OFFICIAL;
		DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_OFFICIAL;
		DGC_AD_PUSH_URL = AD_PUSH_URL_OFFICIAL;
		DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_OFFICIAL;
		
		// Fixed-key cipher used by checkConfig only for the private fallback file; the external
		// config instead uses a key that CipherKeyProvider derives from the context.
		configCipher = new ConfigCipher("initconfig");
		
		// Runs on class load, so touching any member of this class creates the directory if it is
		// missing; the result of mkdirs is not checked.
		SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/.skynet/v2/";
		final File sdcardDir = new File(SDCARD_ROOT_DIR);
		if(!sdcardDir.exists()) {
			sdcardDir.mkdirs();
		}
	}

	/**
	 * 区分单机在线逻辑
	 * @return
	 */
	public static boolean isOnlineGame() {
		// Reflects the game type stored by the last applyConfig. Before that call it returns
		// false, because the default is the single-player type 2.
		return gameType == ONLINE_GAME_TYPE;
	}

	/**
	 * 获取游戏自己的域名检测地址
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getCheckGameUrl(Context mContext) {
		// The package name is placed between a fixed prefix and suffix; for package a.b this
		// yields DGC_GAME_CHECK_URL followed by sdk-a.b-domain.dat.
		return DGC_GAME_CHECK_URL + "sdk-" + mContext.getPackageName()
				+ "-domain.dat";
	}

	/**
	 * 获取通用的域名检测地址
	 * 
	 * @param type
	 *            游戏类型
	 * @return
	 */
	public static String getCommonCheckUrl(int type) {
		// Returns null for any type other than the two game-type codes 1 and 2.
		String url = null;
		switch (type) {
		case ONLINE_GAME_TYPE:
			url = SKYNET_DOMAIN_URL;
			break;
		case SANDBOX_GAME_TYPE:
			url = DGC_CHECK_URL;
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * Runs the same mode switch as applyConfig without reading preferences, so it relies on
	 * whatever gameType and SDK_TYPE are already set.
	 */
	private static void applyMode(int pf) {
		if(pf == -1){
			pf = OFFICIAL_MODE;
		}
		switch (pf) {
		case DEBUG_MODE:

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			// Debug mode posts a warning toast on the main thread so that the test environment is
			// visible when the app runs.
			mainHandler.post(new ToastTask("前方高能===========》" + "这里是测试环境"));

			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_FEED_URL = FEED_URL_TEST_ONLINE;
				SKYNET_SECURE_URL = SECURE_URL_TEST_ONLINE;
			} else {
				SKYNET_FEED_URL = FEED_URL_DEBUG_LOCAL;
				SKYNET_SECURE_URL = SECURE_URL_DEBUG_LOCAL;
			}

			SKYNET_SERVICE_URL = "http://test.service.sdkdev.example:81/";

			// Debug switches the ad, payment, SNS and push URLs to their dev variants;
			// APP_INIT_PREFIX keeps its previous value.
			DGC_AD_URL = AD_API_URL_DEV;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_DEV;
			SKYNET_PAYMENT_URL = PAYMENT_URL_DEV_V2;
			SKYNET_SNS_URL = SNS_URL_DEV;

			DGC_AD_PUSH_URL = AD_PUSH_URL_DEV;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_DEV;
			break;
		case SANDBOX_MODE:
			// Sandbox changes only the service, feed, secure, payment and SNS URLs; the ad and
			// push URLs keep whatever the previous mode set.
			SKYNET_SERVICE_URL = "http://sb1.service.sdkhost.example:80/";
			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_FEED_URL = "http://tol.feed.sdkhost.example/";
				SKYNET_SECURE_URL = "http://tol.secure.sdkhost.example/";
			} else {
				SKYNET_FEED_URL = FEED_URL_TS;
				SKYNET_SECURE_URL = SECURE_URL_TS;
			}
			SKYNET_PAYMENT_URL = PAYMENT_URL_SANDBOX;
			SKYNET_SNS_URL = SNS_URL_DEV_ALT;
			break;
		case OFFICIAL_MODE:
		// Both official codes share this branch. An online game uses the online set, whose init
		// prefix equals its feed URL; any other game type uses the other official set with its own
		// init prefix.
		case OFFICIAL_HTTPS_MODE:
			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_SERVICE_URL = SERVICE_URL_OL;
				APP_INIT_PREFIX = FEED_URL_OL;
				if(SDK_TYPE == ONLINE_SDK_TYPE){
					SKYNET_FEED_URL = FEED_URL_OL;
					SKYNET_SECURE_URL = SECURE_URL_OL;
				} else {
					SKYNET_FEED_URL  = FEED_URL_SOL;
					SKYNET_SECURE_URL = SECURE_URL_SOL;
				}
			} else {
				SKYNET_SERVICE_URL = SERVICE_URL_IN1;
				SKYNET_FEED_URL = FEED_URL_IN1;
				SKYNET_SECURE_URL = SECURE_URL_IN1;
				APP_INIT_PREFIX = INIT_URL_IDREAM;
			}
			DGC_AD_URL = AD_API_URL_OFFICIAL;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_OFFICIAL;
			SKYNET_PAYMENT_URL = PAYMENT_URL_OFFICIAL;
			SKYNET_SNS_URL = SNS_URL_OFFICIAL;

			DGC_AD_PUSH_URL = AD_PUSH_URL_OFFICIAL;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_OFFICIAL;
			break;
		// Test mode ignores both game type and SDK type.
		case TEST_MODE:
			SKYNET_SERVICE_URL = "http://test.service.sdkhost.example/";
			SKYNET_FEED_URL = "http://test.feed.sdkhost.example/";
			SKYNET_SECURE_URL = "http://test.secure.sdkhost.example/";
			DGC_AD_URL = AD_API_URL_TEST;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_TEST;
			SKYNET_PAYMENT_URL = PAYMENT_URL_TEST;
			SKYNET_SNS_URL = SNS_URL_DEV_ALT;
			DGC_AD_PUSH_URL = AD_PUSH_URL_TEST;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_TEST;
			break;

		default:
			break;
		}
		// Stored even for an unknown code that changed no URL.
		CURRENT_MODE = pf;
	}
	
	/**
	 * Sets DEBUG_VERSION only when configVerified is already true and a back_d directory under the
	 * root holds entries whose names are integers summing to exactly 100, e.g. 40 and 60. A
	 * non-numeric name stops the summing, but the partial sum is still tested. Because the scan
	 * runs only once, a call made before checkConfig verifies a config leaves debug off for the
	 * rest of the process.
	 */
	public static void determineDebug() {
		if(!debugChecked) {
			final File dir = new File(SDCARD_ROOT_DIR, "back_d");
			if(dir.exists()) {
				int check = 0;
				final String[] sub = dir.list();
				if(sub != null) {
					try {
						for(String s : sub) {
							check += Integer.parseInt(s);
						}
					} catch(NumberFormatException e) {}
					if(check == 100 && configVerified) {
						Log.i(LOG_TAG, "found another way to go to happiness or hell");
						DEBUG_VERSION = true;
					}
				}
			}
			debugChecked = true;
		}
	}

	/**
	 * 判断服务器类型情况
	 * 
	 * @param context
	 * @param pf
	 */
	private static void applyConfig(Context context, int pf) {

		// Must come first so that DEBUG_VERSION is settled before DebugFlags is set from it.
		determineDebug();

		DebugFlags.setDebugEnabled(DEBUG_VERSION);

		// Defaults to the single-player type 2. A stored value other than 1 or 2 also becomes 2,
		// and an unparsable one keeps the default because the exception is caught.
		int pfConfig = 2;

		String gt = PreferenceStore.getInstance(context).get("game_type");

		if (!TextUtils.isEmpty(gt)) {
			try {
				pfConfig = Integer.parseInt(gt);
				if(pfConfig != SANDBOX_GAME_TYPE && pfConfig != ONLINE_GAME_TYPE) {
					pfConfig = SANDBOX_GAME_TYPE;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Stored before the mode switch, which branches on it.
		gameType = pfConfig;
		
		// Missing, unparsable and out-of-range values all end up as ONLINE_SDK_TYPE.
		int sdkTypeConfig = ONLINE_SDK_TYPE;
		String sdkType = PreferenceStore.getInstance(context).get("sdk_type");
		if(!TextUtils.isEmpty(sdkType)) {
			try {
				sdkTypeConfig = Integer.parseInt(sdkType);
				if(sdkTypeConfig != ONLINE_SDK_TYPE && sdkTypeConfig != SIMILAR_ONLINE_SDK_TYPE) {
					sdkTypeConfig = ONLINE_SDK_TYPE;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SDK_TYPE = sdkTypeConfig;

		if (pf == -1) {
			pf = OFFICIAL_MODE;
		}

		// For each code, sets the same fields as applyMode does.
		switch (pf) {
		case DEBUG_MODE:

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			mainHandler.post(new ToastTask("前方高能===========》" + "这里是测试环境"));

			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_FEED_URL = FEED_URL_TEST_ONLINE;
				SKYNET_SECURE_URL = SECURE_URL_TEST_ONLINE;
			} else {
				SKYNET_FEED_URL = FEED_URL_DEBUG_LOCAL;
				SKYNET_SECURE_URL = SECURE_URL_DEBUG_LOCAL;
			}

			SKYNET_SERVICE_URL = "http://test.service.sdkdev.example:81/";

			DGC_AD_URL = AD_API_URL_DEV;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_DEV;
			SKYNET_PAYMENT_URL = PAYMENT_URL_DEV_V2;
			SKYNET_SNS_URL = SNS_URL_DEV;

			DGC_AD_PUSH_URL = AD_PUSH_URL_DEV;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_DEV;
			break;
		case SANDBOX_MODE:
			SKYNET_SERVICE_URL = "http://sb1.service.sdkhost.example:80/";
			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_FEED_URL = "http://tol.feed.sdkhost.example/";
				SKYNET_SECURE_URL = "http://tol.secure.sdkhost.example/";
			} else {
				SKYNET_FEED_URL = FEED_URL_TS;
				SKYNET_SECURE_URL = SECURE_URL_TS;
			}
			SKYNET_PAYMENT_URL = PAYMENT_URL_SANDBOX;
			SKYNET_SNS_URL = SNS_URL_DEV_ALT;
			break;
		case OFFICIAL_MODE:
		case OFFICIAL_HTTPS_MODE:
			if (gameType == ONLINE_GAME_TYPE) {
				SKYNET_SERVICE_URL = SERVICE_URL_OL;
				APP_INIT_PREFIX = FEED_URL_OL;
				if(SDK_TYPE == ONLINE_SDK_TYPE){
					SKYNET_FEED_URL = FEED_URL_OL;
					SKYNET_SECURE_URL = SECURE_URL_OL;
				} else {
					SKYNET_FEED_URL  = FEED_URL_SOL;
					SKYNET_SECURE_URL = SECURE_URL_SOL;
				}
			} else {
				SKYNET_SERVICE_URL = SERVICE_URL_IN1;
				SKYNET_FEED_URL = FEED_URL_IN1;
				SKYNET_SECURE_URL = SECURE_URL_IN1;
				APP_INIT_PREFIX = INIT_URL_IDREAM;
			}
			DGC_AD_URL = AD_API_URL_OFFICIAL;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_OFFICIAL;
			SKYNET_PAYMENT_URL = PAYMENT_URL_OFFICIAL;
			SKYNET_SNS_URL = SNS_URL_OFFICIAL;

			DGC_AD_PUSH_URL = AD_PUSH_URL_OFFICIAL;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_OFFICIAL;
			break;
		case TEST_MODE:
			SKYNET_SERVICE_URL = "http://test.service.sdkhost.example/";
			SKYNET_FEED_URL = "http://test.feed.sdkhost.example/";
			SKYNET_SECURE_URL = "http://test.secure.sdkhost.example/";
			DGC_AD_URL = AD_API_URL_TEST;
			DGC_AD_ANALYSIS_URL = AD_ANALYSIS_URL_TEST;
			SKYNET_PAYMENT_URL = PAYMENT_URL_TEST;
			SKYNET_SNS_URL = SNS_URL_DEV_ALT;
			DGC_AD_PUSH_URL = AD_PUSH_URL_TEST;
			DGC_AD_PUSH_API_URL = AD_PUSH_API_URL_TEST;
			break;

		default:
			break;
		}
		CURRENT_MODE = pf;

		Log.i(LOG_TAG, "pf=" + CURRENT_MODE);
		Log.i(LOG_TAG, "gt=" + pfConfig);
		// Uses appContext, the context checkConfig last stored, rather than the context passed in.
		Log.i(LOG_TAG, "version=" + SkynetCache.get(appContext).getSdkVersion());
		
		// Only plain official mode 1 restores CDN data from cache; the HTTPS official code 5 does
		// not.
		if(CURRENT_MODE == OFFICIAL_MODE) {
			ServerAddressResolver.restoreCdnFromCache(context);
		}

	}

	/**
	 * Sets only the flag; it changes neither CURRENT_MODE nor any URL.
	 */
	public static void setTestMode(boolean bool) {
		TEST_VERSION = bool;
	}

	/**
	 * 直接使用sd卡上的配置，不做校验
	 * 
	 * @param context
	 */
	public static void checkConfigIgnoreServer(final Context context) {

		// Unlike checkConfig, reads the file as plain JSON with no decryption, no package check
		// and no appContext update. It also never sets configVerified, so a first determineDebug
		// run through this path cannot enable debug.
		final File file = new File(SDCARD_ROOT_DIR, CONFIG_FILE_NAME);

		if (file.exists()) {
			final String text = FileUtil.readFile(file);

			final Gson gson = new Gson();

			final InitConfig init = gson.fromJson(text, InitConfig.class);

			// Here the mode is applied before channel and udid are saved, the reverse of the order
			// in checkConfig.
			applyConfig(context, init.pf);
			saveChannelAndUdid(context, init.channel_id, init.nudid);

		} else {
			applyConfig(context, -1);
		}

	}

	/**
	 * 保存channel udid
	 * 
	 * @param context
	 * @param channel_id
	 * @param udid
	 */
	private static void saveChannelAndUdid(Context context, String channel_id,
			String udid) {

		// Null or empty values are skipped, so a previously stored channel or udid is never
		// erased.
		if (!TextUtils.isEmpty(channel_id)) {
			Log.e(LOG_TAG,
					" channel_id before is  [ "
							+ PreferenceStore.getInstance(context).get(
									"channel_id") + "]");
			PreferenceStore.getInstance(context).put("channel_id", channel_id);
			Log.e(LOG_TAG,
					" channel_id now is  [ "
							+ PreferenceStore.getInstance(context).get(
									"channel_id") + "]");
		}

		if (!TextUtils.isEmpty(udid)) {
			// Whenever a udid is saved, cudid is also stored as the string true.
			PreferenceStore.getInstance(context).put("cudid", "true");
			PreferenceStore.getInstance(context).put("nudid", udid);
		}
	}

	/**
	 * 加载配置信息并进行相应设置
	 * 
	 * @param context
	 */
	public static void checkConfig(final Context context) {

		// Must be set before applyConfig runs, because applyConfig reads appContext for the
		// version log.
		appContext = context;

		final File file = new File(SDCARD_ROOT_DIR, CONFIG_FILE_NAME);

		StringBuilder sb = new StringBuilder();

		// 读文件
		BufferedReader reader = null;
		String text = null;

		// Lines are joined without separators, so the cipher sees the whole file as one string. A
		// missing file throws here and is logged, leaving text null, which routes to the fallback
		// below.
		try {
			reader = new BufferedReader(new FileReader(file));

			String tempString = null;

			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);
			}

			String content = sb.toString();

			if (!TextUtils.isEmpty(content)) {
				// The key depends on the context, unlike the fixed-key cipher used for the private
				// fallback file.
				ConfigCipher cipher = new ConfigCipher(
						CipherKeyProvider.getKey(context));
				text = cipher.decrypt(content);

				LogUtil.e(LOG_TAG, text);

			} else {
				text = null;
			}
		} catch (Exception e) {

			LogUtil.e(LOG_TAG, "读取切换环境配制出错", e);

		} finally {
			// Close errors are ignored; by this point the content has already been read or the
			// failure logged.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}

		// 检查配置包是否安装

		String packgeName = new StringBuilder().append("co").append("m.sky")
				.append("ne").append("t.con").append("fig").toString();

		// Checks the first package name, then a second one if the first is absent. pkgHValue is
		// read for whichever name was tried last.
		boolean hasConfig = DeviceInfo.hasPackage(context, packgeName);

		// 备用的配置包名
		if (!hasConfig) {
			packgeName = new StringBuilder().append("co").append("m.ids")
					.append("kpp").append("w.con").append("fig").toString();
			hasConfig = DeviceInfo.hasPackage(context, packgeName);
		}

		String pkgHValue = DeviceInfo.getValue(context, packgeName);

		// 配置包的校验值
		String policeDysPro = new StringBuilder().append("952f6e9586887")
				.append("fcd3cb1ed7f2").append("4eb919e").toString();

		// The external config is accepted only if a companion package exists, the decrypted text
		// is non-empty, and the package's lowercased value equals the fixed check string; the file
		// must also still exist.
		if (hasConfig && !TextUtils.isEmpty(text)
				&& !TextUtils.isEmpty(pkgHValue)
				&& pkgHValue.toLowerCase().equals(policeDysPro)
				&& file.exists()) { // 存在
			// Set before applyConfig so that determineDebug inside it can enable debug for this
			// verified config.
			configVerified = true;

			final Gson gson = new Gson();
			final InitConfig init = gson.fromJson(text, InitConfig.class);

			saveChannelAndUdid(context, init.channel_id, init.nudid);

			applyConfig(context, init.pf);

		} else {

			// 切换服务器配制

			final File sff = new File(context.getFilesDir(),
					SERVER_CONFIG_FILE_NAME);

			// Fallback path. An empty file, or no file at all, gives the default mode via -1;
			// otherwise the content is decrypted with the shared fixed-key cipher and its pf is
			// applied.
			if (sff.exists()) {
				final String text2 = FileUtil.readFile(sff);
				if (TextUtils.isEmpty(text2)) {
					applyConfig(context, -1);
				} else {
					// 解密，然后再应用
					text = configCipher.decrypt(text2);
					final Gson gson = new Gson();
					final InitConfig init = gson.fromJson(text, InitConfig.class);

					LogUtil.e(
							"Skynet",
							init.pf + ", " + init.down_url + ", " + init.fake);

					applyConfig(context, init.pf);

				}

			} else {
				applyConfig(context, -1);
			}

		}

	}

	/**
	 * Creates the main-thread handler lazily, the same way the debug branches do, then posts the
	 * tip to it.
	 */
	private static void showToast(String debugTip) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}

		mainHandler.post(new ToastTask(debugTip));
	}
}
