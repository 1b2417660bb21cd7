package com.s1.lib.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 signing, HMAC-SHA1 (RFC 5849 section 3.4): signature base string from the method,
 * the base string URI and the normalized parameters, keyed with consumer secret and token secret.
 */
public final class OAuthSigner {

	private static final SecureRandom RANDOM = new SecureRandom();

	private OAuthSigner() {
	}

	/** Seconds since the epoch, as RFC 5849 section 3.3 asks. */
	public static String generateTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public static String generateNonce() {
		// The sign bit is cleared, then nanoTime is appended in hex. The length is not fixed, up
		// to 32 hex digits.
		return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	/**
	 * The query of url is not part of the base string URI; its parameters are expected in params.
	 * A null token secret signs with the consumer secret alone ("secret&").
	 */
	public static String sign(String method, String url, HashMap<String, String> params, String consumerSecret,
			String tokenSecret) throws Exception {
		// The method is upper-cased, so "get" signs as GET.
		String base = percentEncode(method.toUpperCase()) + "&" + percentEncode(baseStringUri(url)) + "&"
				+ percentEncode(normalizeParameters(params));
		// Both parts are always joined by "&": consumer secret "ab" with no token gives "ab&".
		String key = percentEncode(consumerSecret == null ? "" : consumerSecret) + "&"
				+ percentEncode(tokenSecret == null ? "" : tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** {"k1","v1","k2","v2",...} to: OAuth k1="v1", k2="v2" (values percent-encoded). */
	public static String buildHeader(String[] kv) {
		StringBuilder sb = new StringBuilder("OAuth ");
		// A trailing key with no value is ignored.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(percentEncode(kv[i])).append("=\"").append(percentEncode(kv[i + 1])).append('"');
		}
		return sb.toString();
	}

	static String baseStringUri(String url) {
		URI uri = URI.create(url);
		// A URL without a scheme or host makes getScheme or getHost null, and this line throws
		// NullPointerException.
		String scheme = uri.getScheme().toLowerCase();
		String host = uri.getHost().toLowerCase();
		int port = uri.getPort();
		StringBuilder sb = new StringBuilder(scheme).append("://").append(host);
		if (port != -1 && !(("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443))) {
			sb.append(':').append(port);
		}
		String path = uri.getRawPath();
		sb.append(path == null || path.length() == 0 ? "/" : path);
		return sb.toString();
	}

	static String normalizeParameters(Map<String, String> params) {
		List<String[]> pairs = new ArrayList<String[]>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The signature itself is never part of what is signed.
				if ("oauth_signature".equals(e.getKey())) {
					continue;
				}
				// Encoded before sorting, because the order is taken over the encoded names and
				// values.
				pairs.add(new String[] { percentEncode(e.getKey()), percentEncode(e.getValue()) });
			}
		}
		// Sorted by name, then by value (section 3.4.1.3.2).
		Collections.sort(pairs, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				// After encoding, every character is ASCII, so compareTo gives byte order.
				int c = a[0].compareTo(b[0]);
				return c != 0 ? c : a[1].compareTo(b[1]);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (String[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p[0]).append('=').append(p[1]);
		}
		return sb.toString();
	}

	/** RFC 3986 percent-encoding, as RFC 5849 section 3.6 asks. */
	public static String percentEncode(String s) {
		if (s == null) {
			return "";
		}
		try {
			// URLEncoder does form encoding (space to +, * kept, ~ encoded). The replaces turn "a
			// b*~" into "a%20b%2A~".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}
}
