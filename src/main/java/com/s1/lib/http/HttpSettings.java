package com.s1.lib.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * A built request (ApiClient.RequestBuilder.build()). GET/DELETE carry the params in the query;
 * POST/PUT send them form-encoded, or in the query when a body of its own is set.
 */
public final class HttpSettings {

	private final String method;
	private final String url;
	private final Map<String, ?> params;
	private final LinkedHashMap<String, String> headers;
	private final String contentType;
	private final byte[] body;
	private final long timeout;
	private final long connectTimeout;
	private final int maxResponseSize;
	private final RetryPolicy retryPolicy;
	private final ResponseHandler responseHandler;
	private HttpUriRequest request;

	public HttpSettings(String method, String url, Map<String, ?> params, LinkedHashMap<String, String> headers,
			String contentType, byte[] body, long timeout, long connectTimeout, int maxResponseSize,
			RetryPolicy retryPolicy, ResponseHandler responseHandler) {
		// The method is uppercased once so the checks below match "post" as well as "POST".
		this.method = method == null ? "GET" : method.toUpperCase();
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.contentType = contentType;
		this.body = body;
		this.timeout = timeout;
		this.connectTimeout = connectTimeout;
		this.maxResponseSize = maxResponseSize;
		this.retryPolicy = retryPolicy;
		this.responseHandler = responseHandler;
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The request is built once and reused for every retry, so each attempt sends the same headers
	 * and body.
	 */
	public synchronized HttpUriRequest getRequest() {
		if (request == null) {
			request = createRequest();
		}
		return request;
	}

	private List<NameValuePair> paramPairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<? extends Map.Entry<String, ?>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ?> e = it.next();
				Object v = e.getValue();
				// A null value gives a name with no "=value" in the query or form.
				pairs.add(new BasicNameValuePair(e.getKey(), v == null ? null : String.valueOf(v)));
			}
		}
		return pairs;
	}

	private HttpUriRequest createRequest() {
		List<NameValuePair> pairs = paramPairs();
		boolean withBody = "POST".equals(method) || "PUT".equals(method);
		String target = url;
		// Params go in the query for GET and DELETE, or for POST and PUT when they carry their own
		// body. For example, url "a?x=1" with y=2 becomes "a?x=1&y=2".
		if ((!withBody || body != null) && !pairs.isEmpty()) {
			target = url + (url.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
		}
		HttpRequestBase req;
		if ("POST".equals(method)) {
			req = new HttpPost(target);
		} else if ("PUT".equals(method)) {
			req = new HttpPut(target);
		} else if ("DELETE".equals(method)) {
			req = new HttpDelete(target);
		} else {
			req = new HttpGet(target);
		}
		if (withBody) {
			HttpEntity entity;
			if (body != null) {
				ByteArrayEntity bytes = new ByteArrayEntity(body);
				// Without a content type the body goes as application/octet-stream.
				bytes.setContentType(contentType == null ? "application/octet-stream" : contentType);
				entity = bytes;
			} else {
				entity = new UrlEncodedFormEntity(pairs, Charset.forName("UTF-8"));
			}
			((HttpEntityEnclosingRequestBase) req).setEntity(entity);
		}
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				req.setHeader(h.getKey(), h.getValue());
			}
		}
		RequestConfig.Builder config = RequestConfig.custom();
		if (timeout > 0) {
			config.setSocketTimeout((int) timeout);
		}
		// The connect timeout falls back to the socket timeout; 0 for both leaves the client's
		// default.
		if (connectTimeout > 0) {
			config.setConnectTimeout((int) connectTimeout);
		} else if (timeout > 0) {
			config.setConnectTimeout((int) timeout);
		}
		req.setConfig(config.build());
		return req;
	}

	/** Sends the request, again while the retry policy or the response handler asks for it. */
	public HttpCall execute(HttpClient client) {
		// One counter serves both the handler and the policy. With getMaxRetries 2 there are at
		// most three sends in all.
		int attempt = 0;
		while (true) {
			HttpCall call = executeOnce(client);
			boolean again = false;
			if (responseHandler != null && responseHandler.handleResponse(call)) {
				again = attempt < responseHandler.getMaxRetries();
			}
			if (retryPolicy != null && retryPolicy.shouldRetry(call)) {
				// Either source alone can ask for another send.
				again = again || attempt < retryPolicy.getMaxRetries();
			}
			if (!again) {
				return call;
			}
			attempt++;
		}
	}

	private HttpCall executeOnce(HttpClient client) {
		HttpCall call = new HttpCall(this);
		try {
			HttpResponse response = client.execute(getRequest());
			call.statusCode = response.getStatusLine().getStatusCode();
			call.headers = response.getAllHeaders();
			HttpEntity entity = response.getEntity();
			// A response without an entity still yields an empty stream, never null.
			byte[] data = new byte[0];
			if (entity != null) {
				InputStream in = entity.getContent();
				try {
					data = readAll(in, maxResponseSize);
				} finally {
					in.close();
				}
			}
			call.inputStream = new ByteArrayInputStream(data);
		} catch (InterruptedIOException e) {
			call.timedOut = true;
			call.exception = e;
		} catch (Exception e) {
			call.failed = true;
			call.exception = e;
		}
		return call;
	}

	private static byte[] readAll(InputStream in, int max) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			// Reading stops at max bytes. With max 10000, 8192 bytes already read and 4096 more
			// arriving, 1808 are written and reading ends. A max of 0 or less reads everything.
			if (max > 0 && out.size() + n > max) {
				out.write(buf, 0, max - out.size());
				break;
			}
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
