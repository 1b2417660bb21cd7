/*
 * Holds the state of a three-step OAuth exchange. Subclasses perform the request-token, authorize
 * and access-token calls, and the static parsers turn each response body into a token object or a
 * ServerError with err_code -1. start launches one OAuthThread that runs the steps in order,
 * stores each result in requestToken, authorization and accessToken, and reports either the final
 * token pair or the first error to callback. shutdown sets a flag and clears the tokens and
 * callback, and the thread checks that flag before each step. Extra request parameters live in a
 * shared HashMap.
 */
package com.s1.lib.internal;

import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class OAuthMachine {

	/**
	 * onSuccess2 receives the access token and secret; onError receives the ServerError of the
	 * step that failed.
	 */
	public static interface Callback {

		public void onSuccess2(String oauth_token, String oauth_token_secret);

		public void onError(ServerError e);
	}

	public static final class RequestToken {
		public String token;
		public String secret;

		public RequestToken(String token, String secret) {
			this.token = token;
			this.secret = secret;
		}
	}

	public static final class Authorization {
		public String token;
		public String verifier;

		public Authorization(String token, String verifier) {
			this.token = token;
			this.verifier = verifier;
		}
	}

	public static final class AccessToken {
		public String token;
		public String secret;

		public AccessToken(String token, String secret) {
			this.token = token;
			this.secret = secret;
		}
	}

	private static final String TAG = "OAuthMachine";

	/**
	 * The token match is lazy and stops at the next &, while the secret match is greedy and runs
	 * to the end of the body. For example, oauth_token=abc&oauth_token_secret=xyz gives abc and
	 * xyz.
	 */
	private static final Pattern TOKEN_PATTERN = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	private static final Pattern TOKEN_SECRET_PATTERN = Pattern.compile("oauth_token_secret=([\\s\\S]+)");

	/**
	 * This uses the same expression as TOKEN_PATTERN. The greedy verifier match expects
	 * oauth_verifier to come last, so oauth_token=t1&oauth_verifier=v9 gives t1 and v9.
	 */
	private static final Pattern ACCESS_TOKEN_PATTERN = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	private static final Pattern VERIFIER_PATTERN = Pattern.compile("oauth_verifier=([\\s\\S]+)");

	/**
	 * putParam writes to this map without locking, and getParams hands out the live map, so
	 * changes made through it show here.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	protected RequestToken requestToken;
	protected Authorization authorization;
	protected AccessToken accessToken;

	/**
	 * OAuthThread reads this without synchronization. Once true it never goes back to false, so a
	 * machine can't be restarted.
	 */
	boolean shutdown;
	Callback callback;
	private Thread worker;

	protected OAuthMachine() {
	}

	/**
	 * Both patterns must match somewhere in the body. Any miss returns a ServerError whose
	 * err_detail is the whole body, and callers tell the two outcomes apart with instanceof.
	 */
	protected static Object parseRequestToken(String body) {
		Matcher matcher = TOKEN_PATTERN.matcher(body);
		Matcher matcher2 = TOKEN_SECRET_PATTERN.matcher(body);

		if (matcher2.find() && matcher.find()) {
			return new RequestToken(matcher.group(1), matcher2.group(1));

		} else {
			ServerError e = new ServerError();
			e.err_code = -1;
			e.err_detail = body;
			return e;
		}
	}

	/**
	 * The body needs both oauth_token followed by & and oauth_verifier; a body holding only
	 * oauth_verifier=v9 yields a ServerError.
	 */
	protected static Object parseAuthorization(String body) {
		Matcher matcher = ACCESS_TOKEN_PATTERN.matcher(body);
		Matcher matcher2 = VERIFIER_PATTERN.matcher(body);

		if (matcher2.find() && matcher.find()) {
			return new Authorization(matcher.group(1), matcher2.group(1));

		} else {
			ServerError e = new ServerError();
			e.err_code = -1;
			e.err_detail = body;
			return e;
		}
	}

	protected static Object parseAccessToken(String body) {
		Matcher matcher = TOKEN_PATTERN.matcher(body);
		Matcher matcher2 = TOKEN_SECRET_PATTERN.matcher(body);

		if (matcher2.find() && matcher.find()) {
			return new AccessToken(matcher.group(1), matcher2.group(1));

		} else {
			ServerError e = new ServerError();
			e.err_code = -1;
			e.err_detail = body;
			return e;
		}
	}

	/**
	 * Synchronized so two callers can't start two threads. A call while worker is set does
	 * nothing, and a call after shutdown throws.
	 */
	public final synchronized void start() {
		LogUtil.i(TAG, "machine begins to work...");

		if (shutdown) {
			throw new IllegalStateException("Machine is already shut down.");
		}

		if (worker == null) {
			worker = new OAuthThread(this, "oauth_thread");
			worker.start();
		}
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	public final void putParam(String key, String value) {
		params.put(key, value);
	}

	private void putAllParams(HashMap<String, String> params) {
		this.params.putAll(params);
	}

	public final HashMap<String, String> getParams() {
		return params;
	}

	public final String getParam(String key) {
		return params.get(key);
	}

	/**
	 * Calling this again does nothing. The worker is dropped but not interrupted, so a running
	 * step finishes and the thread sees shutdown before its next step; the null callback stops
	 * further reports.
	 */
	public final synchronized void shutdown() {
		if (shutdown) {
			return;
		}
		shutdown = true;

		if (worker != null) {
			worker = null;
		}

		requestToken = null;
		authorization = null;
		accessToken = null;

		callback = null;
	}

	/**
	 * Returns true and stores the token on success; otherwise it reports the ServerError, if a
	 * callback is set, and returns false.
	 */
	private boolean fetchRequestToken() {
		if (shutdown) {
			return false;
		}

		LogUtil.i(TAG, "callRequestToken");
		final Object result = doRequestToken();

		if (result instanceof RequestToken) {
			requestToken = (RequestToken) result;
			return true;

		} else {
			if (callback != null) {
				callback.onError((ServerError) result);
			}
			return false;
		}
	}

	private boolean fetchAuthorization() {
		if (shutdown) {
			return false;
		}

		LogUtil.i(TAG, "callAuthorize");
		final Object result = doAuthorize();

		if (result instanceof Authorization) {
			authorization = (Authorization) result;
			return true;
		} else {
			if (callback != null) {
				callback.onError((ServerError) result);
			}
			return false;
		}
	}

	/**
	 * On success, stores accessToken and passes its token and secret to onSuccess2.
	 */
	private void fetchAccessToken() {
		if (shutdown) {
			return;
		}

		LogUtil.i(TAG, "callAccessToken");
		final Object result = doAccessToken();

		if (result instanceof AccessToken) {
			accessToken = (AccessToken) result;
			if (callback != null) {
				callback.onSuccess2(accessToken.token, accessToken.secret);
			}
		} else {
			if (callback != null) {
				callback.onError((ServerError) result);
			}
		}
	}

	/**
	 * Each do method must return its own token type or a ServerError; any other object makes the
	 * cast in the callers throw ClassCastException.
	 */
	protected abstract Object doRequestToken();

	protected abstract Object doAuthorize();

	protected abstract Object doAccessToken();

}
