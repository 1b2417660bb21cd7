package com.dornero.android.weixin;

import android.os.Bundle;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "sign" of the share requests and of the rewards broadcast: the parameters sorted by name and
 * joined as key=value with "&". Requests are signed with the app's consumer secret (HMAC-SHA1,
 * Base64), so the server can check them; the broadcast's bundle carries its own "key" and is signed
 * with MD5 (hex).
 */
final class RequestSigner {

	private RequestSigner() {
	}

	static String sign(Map<String, Object> params) {
		// Every request signature depends on the consumer secret in SkynetCache, so that must be
		// set before any share request.
		return ApiClient.sign(join(params), SkynetCache.get().getConsumerSecret());
	}

	/**
	 * Same as sign().
	 */
	static String signParams(Map<String, Object> params) {
		return sign(params);
	}

	static String signBundle(Bundle bundle) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		// Values are taken as objects and joined with String.valueOf, so an int 1 and the string
		// "1" sign the same.
		for (String key : bundle.keySet()) {
			params.put(key, bundle.get(key));
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(join(params).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Two lowercase hex digits per byte, giving 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** "a=1&b=2" in the order of the names; a null value counts as "". */
	static String join(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// The copy sorts keys by case-sensitive String order (uppercase before lowercase),
		// whatever map was passed. For example, {b=2, a=1, c=null} gives "a=1&b=2&c=".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
		}
		return sb.toString();
	}
}
