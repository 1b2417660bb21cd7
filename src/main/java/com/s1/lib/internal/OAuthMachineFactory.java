/*
 * Creates and tracks the single active login machine, and builds the OAuth 1.0 HMAC-SHA1
 * Authorization headers those machines send. createMachine stores the application context and
 * channel id in static fields, shuts down the previous machine, and picks a BaseOAuth subclass by
 * login type. Each subclass's doAuthorize takes its login-specific values from getParam or
 * getParams. It adds the held request token and the same set of device fields, then POSTs
 * everything to oauth/authenticate under a header from buildOAuthHeader. BaseOAuth supplies the
 * steps on either side: doRequestToken fetches the request token, and doAccessToken exchanges the
 * authorization token under a header that is also signed with the request token secret.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.internal.ApiClient.RequestBuilder;
import com.s1.lib.http.HttpCall;
import com.s1.lib.net.OAuthSigner;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Authorization 工厂
 * 
 */
public final class OAuthMachineFactory {
	/** 账号登陆 */
	public static final int TYPE_PASSWORD = 0;
	/** 新浪微博授权登陆 */
	public static final int TYPE_SINA = 3;
	/** 设备登录 */
	public static final int TYPE_DEVICE = 4;
	/** 人人授权 */
	public static final int TYPE_RENREN = 6;
	/** QQ授权 */
	public static final int TYPE_TENCENT = 7;
	/** 联想授权 */
	public static final int TYPE_LENOVO = 8;
	/** 自定义授权登录接口 */
	public static final int TYPE_OTHER = 9;
	/** 手机号登录 */
	public static final int TYPE_PHONE = 13;
	/**预留登录方式*/
	public static final int TYPE_RESERVED = 14;
	/**sdk登录*/
	public static final int TYPE_THIRD_PARTY = 15;
	/**验证码登录*/
	public static final int TYPE_VERIFY_CODE = 16;
	/**手机号验证码快捷就登录*/
	public static final int TYPE_PHONE_CODE = 17;

	/**
	 * Application context saved by createMachine and read later by every doAuthorize to get the
	 * resolution and device identifier; it is static, so it belongs to whichever machine was
	 * created last.
	 */
	private static Context appContext;
	/**
	 * Channel id captured from SkynetCache at each createMachine call and sent as channel_id by
	 * every login type.
	 */
	private static String channelId;

	/**
	 * The one machine handed out most recently; createMachine shuts it down before replacing it,
	 * so at most one machine built here is live at a time.
	 */
	private static OAuthMachine currentMachine;

	/**
	 * Returns a new machine for the login type in lender and makes it the current one. The caller
	 * then supplies its extra parameters through that machine and drives it.
	 */
	public static OAuthMachine createMachine(Context context, int lender) {
		// The application context is kept instead of the caller's context because this static
		// field outlives the call and is read later from the machine's authorize step.
		appContext = context.getApplicationContext();
		channelId = SkynetCache.get(context).getChannelId();
		// The old machine is shut down before the switch, so it is stopped even if lender turns
		// out to be unknown.
		if(currentMachine != null) {
			currentMachine.shutdown();
		}

		// Only eleven of the twelve constants are handled here. TYPE_RESERVED (14), and any other
		// value, reaches default and throws after appContext and channelId have already been
		// updated and the old machine shut down. For example, lender 13 builds a PhoneOAuth, while
		// lender 14 throws "unknown type 14".
		switch(lender) {
		case TYPE_PASSWORD:
			currentMachine = new PasswordOAuth();
			break;
		case TYPE_LENOVO:
			currentMachine = new LenovoOAuth();
			break;			
		case TYPE_PHONE:
			currentMachine = new PhoneOAuth();
			break;
		case TYPE_DEVICE:
			currentMachine = new DeviceOAuth();
			break;
		case TYPE_THIRD_PARTY:
			currentMachine = new ThirdPartyOAuth();
			break;
		case TYPE_OTHER:
			currentMachine = new CustomOAuth();
			break;
		case TYPE_SINA:
			currentMachine = new SinaOAuth();
			break;
		case TYPE_RENREN:
			currentMachine = new RenrenOAuth();
			break;
		case TYPE_TENCENT:
			currentMachine = new TencentOAuth();
			break;
		case TYPE_PHONE_CODE:
			currentMachine = new PhoneCodeOAuth();
			break;
		case TYPE_VERIFY_CODE:
			currentMachine = new VerifyCodeOAuth();
			break;
		default:
			throw new IllegalArgumentException("unknown type " + lender);
		}
		return currentMachine;
	}



	/**
	 * 这里的生成的授权头是用于 请求token 和 验证token
	 */
	public static String buildOAuthHeader(String method, String Url) {
		Log.d("user", "generateGetRequestTokenOAuthHeader");
		HashMap<String, String> params = new HashMap<String, String>();
		// The consumer key is taken from the parameterless SkynetCache.get(), so the cache must
		// already exist. That holds once createMachine has called get(context).
		String consumerKey = SkynetCache.get().getConsumerKey();

		// The timestamp and nonce are generated once and reused in both signatures and in the
		// header. The server can only check a signature if the values it reads from the header
		// match the ones that were signed.
		final String timestamp = OAuthSigner.generateTimestamp();
		final String nonce = OAuthSigner.generateNonce();
		params.put("oauth_consumer_key", consumerKey);
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", timestamp);
		params.put("oauth_nonce", nonce);
		params.put("oauth_version", "1.0");
		// The callback is a fixed marker string, and the same text is repeated in signedParams
		// below so the signed and sent values match.
		params.put("oauth_callback", "dgc-request-token-callback");
		String result = "";
		HashMap<String, String> paramsV2 = new HashMap<String, String>();
		params.put("oauth_consumer_key", consumerKey);
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_timestamp", timestamp);
		params.put("oauth_nonce", nonce);
		params.put("oauth_version", "1.0");
		params.put("oauth_callback", "dgc-request-token-callback");
		// signUrl starts as the whole Url and keeps only the part before '?' when a query is
		// present. Query pairs are moved into params, because OAuth signs query values as
		// parameters.
		String signUrl = Url;
		if (Url != null && Url.contains("?")) {
			int r = Url.indexOf("?");
			signUrl = Url.substring(0, r);
			String query = Url.substring(r + 1);
			String kv[] = query.split("&");
			for (int i = 0; i < kv.length; i++) {
				if (kv[i].contains("=")) {
					String ss[] = kv[i].split("=");
					if (!TextUtils.isEmpty(ss[0]))
						if (kv[i].endsWith("=")) {
							params.put(ss[0], "");
						} else {
							params.put(ss[0], ss[1]);
						}
				}
			}
		}

		// Any exception from reading the secret, signing or building the header is dropped, and
		// the method then returns the empty string set above.
		try {
			String consumerSecret = SkynetCache.get().getConsumerSecret();
			// This signature covers the full Url, including its query, together with the OAuth
			// fields and the query pairs. The token secret is null because no token is held at
			// this stage of the exchange.
			String signature = OAuthSigner.sign(method, Url, params,
					consumerSecret, null);
			// The second signature is computed over the query-stripped signUrl with paramsV2. It
			// is sent in the extra oauth_signature_v2 field, so the header carries two signatures
			// from the same timestamp and nonce.
			String signature_v2 = OAuthSigner.sign(method, signUrl, paramsV2,
					consumerSecret, null);
			Log.d("user", "signature_v2 : " + "method: " + method + "signUrl:"
					+ signUrl + "signParams:" + paramsV2.toString());
			// Keys and values alternate in this array, so each key must be followed directly by
			// its value for buildHeader to pair them.
			String[] signedParams = { "oauth_consumer_key", consumerKey,
					"oauth_signature_method", "HMAC-SHA1", "oauth_signature",
					signature, "oauth_timestamp", timestamp, "oauth_nonce",
					nonce, "oauth_version", "1.0", "oauth_callback",
					"dgc-request-token-callback", "oauth_signature_v2",
					signature_v2 };
			result = OAuthSigner.buildHeader(signedParams);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Login through caller-defined parameters. Unlike the other types it sets no login_type; every
	 * key the caller adds is sent as is.
	 */
	private static final class CustomOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			HashMap<String, String> extraParamMap = getParams();
			// getParams returning null means no extra parameter was ever added, and that is
			// rejected. An empty map passes, and the request then carries only the fixed fields.
			if (extraParamMap == null) {
				throw new RuntimeException(
						"Other Auth some params is neccessary See OAuthMachine#addExtraParameter for details.");
			}
			// Extra parameters go in first, so any caller key that matches a fixed field below,
			// such as channel_id or oauth_token, is overwritten by the fixed value.
			param.putAll(extraParamMap);

			// The request token must already be held: if requestToken is null, this line throws
			// NullPointerException before any network call is made.
			param.put("oauth_token", requestToken.token);
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			// The CPU frequency is turned into text by string concatenation, since the parameter
			// map holds only strings.
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			// oauth/authenticate is built with protocol 273, and the same code is passed to
			// setProtocol below. The two token calls in BaseOAuth use 272 instead.
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			// The Authorization header is signed for the exact url string that is also set as the
			// request URL. Building the url once and reusing it keeps the two in step.
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			// execute runs the call directly on the calling thread, so doAuthorize blocks for up
			// to the 20000 ms timeout set above.
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			// A ServerError from the response is handed back unchanged for the caller to inspect.
			// Anything else is treated as the response body string.
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	};

	/**
	 * Login by device alone: only the device fields, the request token and login_type 4 are sent,
	 * with no user credentials.
	 */
	private static final class DeviceOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("login_type", TYPE_DEVICE + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			// pack_ver "2.1" is sent by this type, by ThirdPartyOAuth and by VerifyCodeOAuth, but
			// not by the other login types.
			param.put("pack_ver", "2.1");
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	}

	/**
	 * Lenovo login, which requires lenovo_login_name. A missing value throws RuntimeException
	 * before any request is sent.
	 */
	private static final class LenovoOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			String lenovoLoginName = getParam("lenovo_login_name");
			// Only null is rejected here; an empty name passes and is sent as is.
			if (lenovoLoginName == null) {
				throw new RuntimeException(
						"Lenovo oauth, a value mapped to key 'lenovo_login_name' is required. See OAuthMachine#addExtraParameter for details.");
			}
			param.put("lenovo_login_name", lenovoLoginName);
			param.put("login_type", TYPE_LENOVO + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	}

	/**
	 * Phone login. Unlike the other types with a required value, a missing phone does not throw.
	 */
	private static final class PhoneOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			String phone = getParam("phone");
			// A missing phone is sent as the empty string, so the phone key is always present in
			// the request.
			if (phone == null) {
				phone = "";
			}
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("login_type", TYPE_PHONE + "");
			param.put("phone", phone);
			param.put("oauth_token", requestToken.token);
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}

	}

	/**
	 * Account login, which requires login_name and login_password and sends verifycode only when
	 * one was added.
	 */
	private static final class PasswordOAuth extends BaseOAuth {
		@Override
		protected final Object doAuthorize() {
			String loginName = getParam("login_name");
			String loginPassword = getParam("login_password");
			String verifycode = getParam("verifycode");
			LogUtil.d("OAuthMachine", "AccountOAuthMachine verfiycode:" + verifycode);
			// Both credentials are checked before the map is built, so a missing one throws
			// RuntimeException without touching the network.
			if (loginName == null || loginPassword == null) {
				throw new RuntimeException(
						"Account or phone number oauth, values mapped to key 'login_name' and 'login_password' are required. See OAuthMachine#addExtraParameter for details.");
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("login_name", loginName);
			param.put("login_password", loginPassword);
			// A null verifycode leaves the key out of the request entirely rather than sending it
			// empty.
			if (verifycode != null) {
				if (!TextUtils.isEmpty("verifycode")) {
					param.put("verifycode", verifycode);
				}
			}
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			// login_type 0 marks an account login; the server tells the request types apart by
			// this value, since the endpoint is the same.
			param.put("login_type", TYPE_PASSWORD + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	};

	/**
	 * Renren login, which requires renren_id. It is otherwise identical to the Sina and Tencent
	 * flows apart from the key name and login_type 6.
	 */
	private static final class RenrenOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			String renren = getParam("renren_id");
			// Only null is rejected, so an empty renren_id passes and is sent.
			if (renren == null) {
				throw new RuntimeException(
						"Renren oauth, a value mapped to key 'renren_id' is required. See OAuthMachine#addExtraParameter for details.");
			}
			param.put("renren_id", renren);
			param.put("login_type", TYPE_RENREN + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	}

	/**
	 * Sina Weibo login, which requires sina_id and sends login_type 3.
	 */
	private static final class SinaOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			String sinaId = getParam("sina_id");
			// A missing sina_id throws before the request token is read, so this check does not
			// depend on the token.
			if (sinaId == null) {
				throw new RuntimeException(
						"Sina oauth, a value mapped to key 'sina_id' is required. See OAuthMachine#addExtraParameter for details.");
			}
			param.put("sina_id", sinaId);
			param.put("login_type", TYPE_SINA + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	}

	/**
	 * QQ login, which requires open_id and sends login_type 7.
	 */
	private static final class TencentOAuth extends BaseOAuth {

		@Override
		protected final Object doAuthorize() {
			HashMap<String, String> param = new HashMap<String, String>();
			String openId = getParam("open_id");
			// Only the open_id key is checked; its value is sent without further validation.
			if (openId == null) {
				throw new RuntimeException(
						"Tencent oauth, a value mapped to key 'open_id' is required. See OAuthMachine#addExtraParameter for details.");
			}
			param.put("open_id", openId);
			param.put("login_type", TYPE_TENCENT + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid", SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
					273);
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.setMethod("POST");
			requestBuilder.setUrl(url);
			requestBuilder.setProtocol(273);
			requestBuilder.setParams(param);
			requestBuilder.setTimeout(20000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			}
			return parseAuthorization((String) result);
		}
	}

/**
 * Login with credentials from another SDK. app_key, access_token and open_id are read without a
 * presence check.
 */
private static final class ThirdPartyOAuth extends BaseOAuth {

	@Override
	protected final Object doAuthorize() {
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("device_resolution", DeviceInfo.getResolution(appContext));
		param.put("login_type", TYPE_THIRD_PARTY + "");
		param.put("oauth_token", requestToken.token);
		param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
		param.put("device_model", android.os.Build.MODEL);
		param.put("device_brand", android.os.Build.BRAND);
		param.put("device_system_version", android.os.Build.VERSION.RELEASE);
		param.put("channel_id", channelId);
		param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
		param.put("device_google_account", DeviceInfo.getGoogleAccount());
		param.put("device_number", DeviceInfo.getPhoneNumber());
		param.put("udid",SkynetCache.get().getOldUDID());
		param.put("nudid", SkynetCache.get().getNewUDID());
		param.put("pack_ver", "2.1");
		// A key that was never added comes back as null, and HashMap stores that null under the
		// key rather than leaving the key out.
		String appKey = getParam("app_key");
		String accessToken = getParam("access_token");
		String openId = getParam("open_id");
		// These three puts run after the device fields, so a caller cannot override them, and they
		// cannot override the device fields either.
		param.put("app_key",appKey);
		param.put("access_token",accessToken);
		param.put("open_id",openId);
		String url = ApiClient.RequestBuilder.buildUrl("oauth/authenticate",
				273);
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setMethod("POST");
		requestBuilder.setUrl(url);
		requestBuilder.setProtocol(273);
		requestBuilder.setParams(param);
		requestBuilder.setTimeout(20000L)
				.addHeader("Authorization",
						OAuthMachineFactory.buildOAuthHeader("POST", url));
		HttpCall call = requestBuilder.build().execute(ApiClient.getHttpClient());
		ResponseWrapper wrapper = new ResponseWrapper(call);
		Object result = wrapper.parseObject(null);
		if (result instanceof ServerError) {
			return result;
		}
		return parseAuthorization((String) result);
	}
}
	/**
	 * 验证码登录
	 *
	 * 
	 */
	private static final class VerifyCodeOAuth extends  BaseOAuth {
		/**
		 * Verification code login, which sends login_type 16. The verifycode is the only
		 * login-specific value and is optional.
		 */
		@Override
		protected final Object doAuthorize() {
			HashMap<String,String> param = new HashMap<String,String>();
			String verifycode = getParam("verifycode");
			// A null verifycode is left out, so the request can carry only the device fields and
			// the token.
			if (verifycode != null){
				if(!TextUtils.isEmpty("verifycode")){
					param.put("verifycode",verifycode);
				}
			}
			
			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("login_type", TYPE_VERIFY_CODE + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid",SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());
			param.put("pack_ver","2.1");

			String url = RequestBuilder.buildUrl("oauth/authenticate",273);
			RequestBuilder builder = new RequestBuilder();
			// Same request as the other types, written as one chain, which relies on each setter
			// returning the builder.
			builder.setMethod("POST").setUrl(url).setProtocol(273).setParams(param).setTimeout(20000L).addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = builder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			// A ServerError is returned as is. Otherwise the body string is parsed into the
			// authorization result.
			if (result instanceof ServerError) {
				return result;
			} else {
				return parseAuthorization((String) result);
			}
		}
	}


	/**
	 * 手机验证码登录接口
	 *
	 *
	 */
	private static final class PhoneCodeOAuth extends  BaseOAuth {
		/**
		 * Phone plus SMS code login, which sends login_type 17 and requires both phone and code.
		 */
		@Override
		protected final Object doAuthorize() {
			String phone = getParam("phone");
			String code = getParam("code");
			String verifycode = getParam("verifycode");
			LogUtil.d("OAuthMachine","AccountOAuthMachine verfiycode:" + verifycode +"---phone:"+phone+"---code:"+code);
			// Either value missing throws RuntimeException before the map is built or any request
			// is made.
			if (phone == null || code == null) {
				throw new RuntimeException(
						"Account or phone number oauth, values mapped to key 'login_name' and 'login_password' are required. See OAuthMachine#addExtraParameter for details.");
			}
			HashMap<String,String> param = new HashMap<String,String>();
			param.put("phone",phone);
			param.put("code", code);
			// The optional verifycode is added only when present, as in the account login.
			if (verifycode != null){
				if(!TextUtils.isEmpty("verifycode")){
					param.put("verifycode",verifycode);
				}
			}

			param.put("device_resolution", DeviceInfo.getResolution(appContext));
			param.put("login_type", TYPE_PHONE_CODE + "");
			param.put("oauth_token", requestToken.token);
			param.put("device_identifier", DeviceInfo.getDeviceIdentifier(appContext));
			param.put("device_model", android.os.Build.MODEL);
			param.put("device_brand", android.os.Build.BRAND);
			param.put("device_system_version", android.os.Build.VERSION.RELEASE);
			param.put("channel_id", channelId);
			param.put("device_cpu_freq", DeviceInfo.getCpuFrequency() + "");
			param.put("device_google_account", DeviceInfo.getGoogleAccount());
			param.put("device_number", DeviceInfo.getPhoneNumber());
			param.put("udid",SkynetCache.get().getOldUDID());
			param.put("nudid", SkynetCache.get().getNewUDID());

			// Reuses the same authenticate endpoint and protocol 273 as every other login type.
			String url = RequestBuilder.buildUrl("oauth/authenticate",273);
			RequestBuilder builder = new RequestBuilder();
			builder.setMethod("POST").setUrl(url).setProtocol(273).setParams(param).setTimeout(20000L).addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("POST", url));
			HttpCall call = builder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			if (result instanceof ServerError) {
				return result;
			} else {
				return parseAuthorization((String) result);
			}
		}
	}

	/**
	 * Shared base for every login type here. It implements the request token and access token
	 * steps, and leaves only doAuthorize to the subclasses.
	 */
	static abstract class BaseOAuth extends OAuthMachine {

		/**
		 * Builds the header for calls made once a request token is held. It signs with the
		 * consumer secret and requestToken.secret, so that secret must be set before
		 * this runs.
		 */
		private String buildSignedHeader(String method, String uri,
				String oauthToken) {
			// Stays empty and is returned as is if reading the secret, signing or building the
			// header throws.
			String result = "";
			HashMap<String, String> params = new HashMap<String, String>();

			final String consumerKey = SkynetCache.get().getConsumerKey();
			final String timestamp = OAuthSigner.generateTimestamp();
			final String nonce = OAuthSigner.generateNonce();

			params.put("oauth_consumer_key", consumerKey);
			// Unlike buildOAuthHeader, this header carries oauth_token and no callback, and it
			// does not move query pairs into the signed parameters.
			params.put("oauth_token", oauthToken);
			params.put("oauth_signature_method", "HMAC-SHA1");
			params.put("oauth_timestamp", timestamp);
			params.put("oauth_nonce", nonce);
			params.put("oauth_version", "1.0");
			try {
				String consumerSecret = SkynetCache.get().getConsumerSecret();
				// Signing with both the consumer secret and requestToken.secret binds the call to
				// the request token obtained in doRequestToken.
				String signature = OAuthSigner.sign(method, uri, params,
						consumerSecret, requestToken.secret);
				// The same key/value pairs as in params, plus the signature, laid out in
				// alternating key and value order for buildHeader.
				String[] signedParams = { "oauth_consumer_key", consumerKey,
						"oauth_token", oauthToken, "oauth_signature_method",
						"HMAC-SHA1", "oauth_signature", signature,
						"oauth_timestamp", timestamp, "oauth_nonce", nonce,
						"oauth_version", "1.0" };
				result = OAuthSigner.buildHeader(signedParams);
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * 请求token
		 */
		@Override
		protected final Object doRequestToken() {
			// The request token call uses protocol 272 and a 15000 ms timeout, and is signed with
			// the consumer secret alone through buildOAuthHeader.
			String url = RequestBuilder.buildUrl("oauth/request_token",
					272);
			RequestBuilder builder = new RequestBuilder();
			builder.setMethod("POST").setProtocol(272).setUrl(url)
					.setTimeout(15000L)
					.addHeader("Authorization",
							OAuthMachineFactory.buildOAuthHeader("POST", url))
					.setRetryPolicy(new RetryOnNon200Policy(this));
			HttpCall call = builder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			// A ServerError is passed back unchanged; otherwise the body is parsed into the
			// request token that doAuthorize later reads.
			if (result instanceof ServerError) {
				return result;
			} else {
				return parseRequestToken((String) result);
			}
		}
		/**
		 * 验证token
		 */
		@Override
		protected final Object doAccessToken() {
			// The access token call needs authorization.token from a successful doAuthorize, plus
			// requestToken.secret for the signature.
			String url = RequestBuilder.buildUrl("oauth/access_token",
					272);
			RequestBuilder builder = new RequestBuilder();
			// No timeout or retry policy is set on this call, unlike doRequestToken, so the
			// builder's own defaults apply.
			builder.setMethod("POST").setProtocol(272).setUrl(url)
					.addHeader("Authorization",
							buildSignedHeader("POST", url, authorization.token));
			HttpCall call = builder.build().execute(ApiClient.getHttpClient());
			ResponseWrapper wrapper = new ResponseWrapper(call);
			Object result = wrapper.parseObject(null);
			// A ServerError is passed back as is; otherwise the body is parsed into the access
			// token.
			if (result instanceof ServerError) {
				return result;
			} else {
				return parseAccessToken((String) result);
			}
		}
	}

}
