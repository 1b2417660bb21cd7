package com.s1.lib.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.http.ResponseHandler;
import com.s1.lib.http.RetryPolicy;
import com.s1.lib.net.OAuthSigner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Every server call of the SDK. The flags of a request (RequestBuilder.buildUrl, setFlags) pick
 * the base URL and the signing:
 * <ul>
 * <li>0x1 - signed with OAuth 1.0 as the logged-in user (consumer key + SkynetCache access_token /
 * token_secret);</li>
 * <li>0x1000000 - SKYNET_SNS_URL; 0x100000 - SKYNET_PAYMENT_URL; 0x10000 or 0x10 - SKYNET_SECURE_URL
 * (account/register, the oauth/* handshake); 0x1000 - SKYNET_SERVICE_URL; otherwise
 * SKYNET_FEED_URL. The first that matches, in this order, wins.</li>
 * </ul>
 * An absolute URL (http:// or https://) is used as it is.
 */
public final class ApiClient {

	/**
	 * buildUrl checks these bits from SNS downward, so 0x1000010 picks SKYNET_SNS_URL.
	 */
	private static final int FLAG_SIGNED = 0x1;
	private static final int FLAG_SECURE = 0x10;
	private static final int FLAG_SERVICE = 0x1000;
	private static final int FLAG_SECURE_ACCOUNT = 0x10000;
	private static final int FLAG_PAYMENT = 0x100000;
	private static final int FLAG_SNS = 0x1000000;

	/**
	 * Milliseconds. It also serves as the connect timeout when no connect timeout is set.
	 */
	static final long DEFAULT_TIMEOUT = 20000L;

	/**
	 * Callbacks and progress dialogs run through this main-looper handler.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static HttpClient httpClient;
	private static ThreadPoolExecutor executor;

	private ApiClient() {
	}

	/**
	 * One client is shared by the process and created on first use under the class lock.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			// The socket factories are given here: the platform's own legacy org.apache.http.conn.ssl
			// classes would stand in for httpclient's default ones (SSLConnectionSocketFactory).
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.INSTANCE).register("https", new TlsSocketFactory())
					.build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
			// There are at most 16 connections, 8 per route. Automatic retries are off, so resends
			// come only from HttpSettings.execute, and cookies are not kept.
			manager.setMaxTotal(16);
			manager.setDefaultMaxPerRoute(8);
			// Routes follow the platform's proxy setting (http.proxyHost / http.proxyPort).
			httpClient = HttpClients.custom().setConnectionManager(manager).disableCookieManagement()
					.disableAutomaticRetries().setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()))
					.build();
		}
		return httpClient;
	}

	/** TLS over the platform's default SSL socket factory and host name check. */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// This is an unconnected plain socket; connectSocket connects it before TLS is layered
			// on.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			// The socket connects with the pool's timeout first, and TLS starts only on the
			// connected socket.
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// With autoClose true, closing the TLS socket also closes the plain socket under it.
			SSLSocket ssl = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port,
					true);
			// The handshake runs first so the session holds the peer certificate for the host
			// check.
			ssl.startHandshake();
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				// On a host mismatch the socket is closed before the exception is thrown.
				ssl.close();
				throw new SSLPeerUnverifiedException("host name does not match the certificate: " + target);
			}
			return ssl;
		}
	}

	public static synchronized Executor getExecutor() {
		if (executor == null) {
			final AtomicInteger count = new AtomicInteger();
			// Three threads are kept, and up to six run only once 128 tasks are queued. Extra
			// threads end after 30 idle seconds. Beyond 6 running and 128 queued, tasks go to
			// LoggingRejectionHandler.
			executor = new ThreadPoolExecutor(3, 6, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(128),
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r, "api_request_" + count.incrementAndGet());
							// Threads are daemons, named api_request_1, api_request_2 and so on.
							t.setDaemon(true);
							return t;
						}
					}, new LoggingRejectionHandler());
		}
		return executor;
	}

	/** Sends the request on the executor; the answer (parsed as resultClass) reaches callback on the main thread. */
	public static void request(String method, String path, Map params, int flags, Class<?> resultClass,
			ResponseCallback callback) {
		// This returns at once; callback runs later on the main thread.
		getExecutor().execute(new RequestTask(method, path, params, flags, resultClass, callback, null));
	}

	/** Synchronous: the answer parsed as resultClass (the raw body for null), or a ServerError. */
	public static Object request(String method, String path, Map params, int flags, Class<?> resultClass) {
		// This blocks the calling thread, and Android refuses network access on the main thread.
		return new ResponseWrapper(requestSync(method, path, params, flags)).parseObject(resultClass);
	}

	/** Synchronous: the call itself, for the caller to parse. */
	public static HttpCall request(String method, String path, Map params, int flags) {
		return requestSync(method, path, params, flags);
	}

	/**
	 * The request is signed as the user when flags contain 0x1 (see RequestBuilder.build).
	 */
	public static HttpCall requestSync(String method, String path, Map params, int flags) {
		return newBuilder(method, path, params, flags).build().execute(getHttpClient());
	}

	public static Object requestSync(String method, String path, Map params, int flags, Class<?> resultClass,
			int timeout) {
		RequestBuilder builder = newBuilder(method, path, params, flags);
		// Only this overload takes a caller timeout; the others use DEFAULT_TIMEOUT.
		builder.setTimeout(timeout);
		return new ResponseWrapper(builder.build().execute(getHttpClient())).parseObject(resultClass);
	}

	/** Signed with the request nonce (SignedRequestTask) instead of the user's token. */
	public static void requestAsync(String method, String path, Map params, int flags, Class<?> resultClass,
			ResponseCallback callback) {
		// Params are copied, so later changes by the caller do not reach the task. Here flags only
		// pick the URL.
		getExecutor().execute(new SignedRequestTask(method, RequestBuilder.buildUrl(path, flags), (int) DEFAULT_TIMEOUT,
				params == null ? null : new HashMap(params), resultClass, callback));
	}

	/** As request, with a progress dialog over the current activity until the answer is there. */
	public static void requestAsDialog(final String method, final String path, final Map params, final int flags,
			final Class<?> resultClass, final ResponseCallback callback) {
		// The dialog must be built on the main thread, and the request is queued only after it
		// shows.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ProgressDialog dialog = null;
				Activity activity = SkynetCache.get() == null ? null : SkynetCache.get().getCurrentActivity();
				// With no live activity there is no dialog, but the request still runs.
				if (activity != null && !activity.isFinishing()) {
					dialog = new ProgressDialog(activity);
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.setMessage("请稍候...");
					dialog.show();
				}
				getExecutor().execute(new RequestTask(method, path, params, flags, resultClass, callback, dialog));
			}
		});
	}

	/** As request, always handing the raw answer body (or a ServerError) to the callback. */
	public static void requestRaw(String method, String path, Map params, int flags, ResponseCallback callback) {
		// A null resultClass makes the raw body the success value.
		request(method, path, params, flags, null, callback);
	}

	/** Posts data (of contentType) to path, with params in the query when there are any. */
	public static void upload(String contentType, byte[] data, String path, int flags, HashMap params,
			ResponseCallback callback) {
		// Non-empty params pick PostFormRequestTask; null or empty params pick PostRequestTask.
		if (params != null && !params.isEmpty()) {
			getExecutor().execute(new PostFormRequestTask(path, flags, params, data, contentType, callback));
		} else {
			getExecutor().execute(new PostRequestTask(path, flags, contentType, data, callback));
		}
	}

	/** The picture at url (a Bitmap), or a ServerError. */
	public static Object loadBitmap(String url) {
		// url is used as given and never joined to a base, and with no flags the request is
		// unsigned.
		RequestBuilder builder = new RequestBuilder().setMethod("GET").setUrl(url).setTimeout(DEFAULT_TIMEOUT);
		return new ResponseWrapper(builder.build().execute(getHttpClient())).decodeBitmap();
	}

	public static void loadBitmapAsync(final String url, final ResponseCallback callback) {
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				deliver(loadBitmap(url), callback, null);
			}
		});
	}

	/** HMAC-SHA1 of data keyed with key, Base64. */
	public static String sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// Key and data are read as UTF-8. Any failure becomes an IllegalStateException.
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The Authorization value of a nonce-signed request (SignedRequestTask). */
	static String buildNonceHeader(int nonce, String signature) {
		// Nonce 42 with signature "abc" gives "SkyNet_Nonce=42,SkyNet_Signature=abc".
		return "SkyNet_Nonce=" + nonce + ",SkyNet_Signature=" + signature;
	}

	private static RequestBuilder newBuilder(String method, String path, Map params, int flags) {
		// flags both choose the base URL and go into the builder, where 0x1 adds the user's
		// signature.
		return new RequestBuilder().setMethod(method).setUrl(RequestBuilder.buildUrl(path, flags)).setFlags(flags)
				.setParams(params).setTimeout(DEFAULT_TIMEOUT);
	}

	static void deliver(final Object result, final ResponseCallback callback, final ProgressDialog dialog) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Dismiss errors are ignored, as the activity may already be gone.
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
				// The dialog is dismissed even when there is no callback.
				if (callback == null) {
					return;
				}
				// Any other result, null included, counts as success.
				if (result instanceof ServerError) {
					callback.onFail((ServerError) result);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	private static final class RequestTask implements Runnable {
		final String method;
		final String path;
		final Map params;
		final int flags;
		final Class<?> resultClass;
		final ResponseCallback callback;
		final ProgressDialog dialog;

		RequestTask(String method, String path, Map params, int flags, Class<?> resultClass,
				ResponseCallback callback, ProgressDialog dialog) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.flags = flags;
			this.resultClass = resultClass;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void run() {
			Object result;
			try {
				// A RuntimeException still reaches the callback as a ServerError. A null message
				// reads "null".
				result = request(method, path, params, flags, resultClass);
			} catch (RuntimeException e) {
				ServerError err = new ServerError();
				err.err_code = ResponseWrapper.NETWORK_ERROR_CODE;
				err.err_detail = String.valueOf(e.getMessage());
				result = err;
			}
			deliver(result, callback, dialog);
		}
	}

	public static final class RequestBuilder {

		/**
		 * The defaults are GET, a timeout of 0, no size limit and no flags.
		 */
		private String method = "GET";
		private String url;
		private Map params;
		private long timeout;
		private long connectTimeout;
		private int flags;
		private int maxResponseSize;
		private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		private String contentType;
		private byte[] body;
		private RetryPolicy retryPolicy;
		private ResponseHandler responseHandler;

		public RequestBuilder() {
		}

		/** path under the base that flags pick; an absolute URL is returned as it is. */
		public static String buildUrl(String path, int flags) {
			if (path == null) {
				path = "";
			}
			// Absolute URLs skip the flags entirely.
			if (path.startsWith("http://") || path.startsWith("https://")) {
				return path;
			}
			String base;
			if ((flags & FLAG_SNS) != 0) {
				base = SkynetConfig.SKYNET_SNS_URL;
			} else if ((flags & FLAG_PAYMENT) != 0) {
				base = SkynetConfig.SKYNET_PAYMENT_URL;
			} else if ((flags & (FLAG_SECURE_ACCOUNT | FLAG_SECURE)) != 0) {
				base = SkynetConfig.SKYNET_SECURE_URL;
			} else if ((flags & FLAG_SERVICE) != 0) {
				base = SkynetConfig.SKYNET_SERVICE_URL;
			} else {
				base = SkynetConfig.SKYNET_FEED_URL;
			}
			if (base.endsWith("/") && path.startsWith("/")) {
				path = path.substring(1);
			}
			return base + path;
		}

		public RequestBuilder setMethod(String method) {
			this.method = method;
			return this;
		}

		public RequestBuilder method(String method) {
			return setMethod(method);
		}

		public RequestBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public RequestBuilder url(String url) {
			return setUrl(url);
		}

		public RequestBuilder setParams(Map params) {
			this.params = params;
			return this;
		}

		public RequestBuilder params(Map params) {
			return setParams(params);
		}

		public RequestBuilder setTimeout(long timeout) {
			this.timeout = timeout;
			return this;
		}

		public RequestBuilder timeout(long timeout) {
			return setTimeout(timeout);
		}

		public RequestBuilder setConnectTimeout(long connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		public RequestBuilder setFlags(int flags) {
			this.flags = flags;
			return this;
		}

		/**
		 * mask, setProtocol, setRequestType and setMode are aliases that replace flags rather than
		 * add to them.
		 */
		public RequestBuilder mask(int flags) {
			return setFlags(flags);
		}

		public RequestBuilder setProtocol(int flags) {
			return setFlags(flags);
		}

		public RequestBuilder setRequestType(int flags) {
			return setFlags(flags);
		}

		public RequestBuilder setMode(int flags) {
			return setFlags(flags);
		}

		public RequestBuilder setMaxResponseSize(int maxResponseSize) {
			this.maxResponseSize = maxResponseSize;
			return this;
		}

		public RequestBuilder addHeader(String name, String value) {
			// A repeated name replaces the value but keeps its first position. setHeader is the
			// same call.
			headers.put(name, value);
			return this;
		}

		public RequestBuilder setHeader(String name, String value) {
			return addHeader(name, value);
		}

		public RequestBuilder setBody(String contentType, byte[] body) {
			// A body moves POST and PUT params into the query and into the signature.
			this.contentType = contentType;
			this.body = body;
			return this;
		}

		public RequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
			this.retryPolicy = retryPolicy;
			return this;
		}

		public RequestBuilder setResponseHandler(ResponseHandler responseHandler) {
			this.responseHandler = responseHandler;
			return this;
		}

		/** With flag 0x1 and no Authorization of the caller's own, the request is signed as the user. */
		public HttpSettings build() {
			// This writes into headers, which HttpSettings also receives. A second build finds
			// Authorization already set and does not sign again.
			if ((flags & FLAG_SIGNED) != 0 && !headers.containsKey("Authorization") && SkynetCache.get() != null) {
				headers.put("Authorization", buildUserOAuthHeader());
			}
			return new HttpSettings(method, url, params, headers, contentType, body, timeout, connectTimeout,
					maxResponseSize, retryPolicy, responseHandler);
		}

		/**
		 * Signs the oauth_* fields and the query parameters (those already in the url and, for GET
		 * and DELETE, the params that go there), as the server checks them.
		 */
		private String buildUserOAuthHeader() {
			SkynetCache cache = SkynetCache.get();
			String consumerKey = cache.getConsumerKey();
			String token = cache.getAccessToken();
			String timestamp = OAuthSigner.generateTimestamp();
			String nonce = OAuthSigner.generateNonce();
			HashMap<String, String> signParams = new HashMap<String, String>();
			signParams.put("oauth_consumer_key", consumerKey);
			if (token != null) {
				signParams.put("oauth_token", token);
			}
			signParams.put("oauth_signature_method", "HMAC-SHA1");
			signParams.put("oauth_timestamp", timestamp);
			signParams.put("oauth_nonce", nonce);
			signParams.put("oauth_version", "1.0");
			String upper = method == null ? "GET" : method.toUpperCase();
			// This follows the same rule as HttpSettings.createRequest for query params; keep both
			// in step. A null value is signed as "".
			if (params != null && !"POST".equals(upper) && !"PUT".equals(upper) || params != null && body != null) {
				for (Object o : params.entrySet()) {
					Map.Entry e = (Map.Entry) o;
					signParams.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
				}
			}
			// URI.create throws IllegalArgumentException for a url it cannot parse. That happens
			// outside the try below, so build() throws.
			String rawQuery = URI.create(url).getRawQuery();
			if (rawQuery != null) {
				List<NameValuePair> pairs = URLEncodedUtils.parse(rawQuery, java.nio.charset.Charset.forName("UTF-8"));
				for (NameValuePair p : pairs) {
					// Query values overwrite params of the same name, and among repeated names the
					// last one wins.
					signParams.put(p.getName(), p.getValue() == null ? "" : p.getValue());
				}
			}
			try {
				String signature = OAuthSigner.sign(upper, url, signParams, cache.getConsumerSecret(),
						cache.getTokenSecret());
				// oauth_token is left out of the header when there is no access token.
				if (token != null) {
					return OAuthSigner.buildHeader(new String[] { "oauth_consumer_key", consumerKey, "oauth_token", token,
							"oauth_signature_method", "HMAC-SHA1", "oauth_signature", signature, "oauth_timestamp",
							timestamp, "oauth_nonce", nonce, "oauth_version", "1.0" });
				}
				return OAuthSigner.buildHeader(new String[] { "oauth_consumer_key", consumerKey,
						"oauth_signature_method", "HMAC-SHA1", "oauth_signature", signature, "oauth_timestamp",
						timestamp, "oauth_nonce", nonce, "oauth_version", "1.0" });
			} catch (Exception e) {
				// Any signing failure leaves the Authorization header empty.
				return "";
			}
		}
	}
}
