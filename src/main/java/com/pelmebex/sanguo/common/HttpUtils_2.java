/*
 * Sends HTTP requests through Apache HttpClient, building a new DefaultHttpClient on every call.
 * The GET helpers return either the body as a UTF-8 string, read by generateString, or the raw
 * response stream. The POST helper sends a UTF-8 form body. Failures are logged and returned as
 * null or as the marker strings "-1" and "-2".
 */
package com.pelmebex.sanguo.common;

import com.pelmebex.lib.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils_2 {

	/**
	 * Returns the body whatever the status code is. Returns null when the request or the read
	 * fails; ClientProtocolException is also an IOException, so it lands here too.
	 */
	public static String httpGet(String url) {
		String result = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {

			// Prepare a request object
			HttpGet httpget = new HttpGet(url);

			// Execute the request
			HttpResponse response;
			response = httpclient.execute(httpget);

			// Get hold of the response entity
			HttpEntity entity = response.getEntity();

			// generateString closes the content stream itself and returns null on a read error, so
			// that null also passes through as the result.
			result = generateString(entity.getContent());

		} catch (IOException e) {
			Log.e("HttpUtils", "HttpRequestError in httpGet() url=" + url);
			result = null;
		}

		return result;
	}
	
	/**
	 * Hands back the open entity stream without reading it. Nothing here closes it, so the caller
	 * must. Returns null on IOException.
	 */
	public static InputStream httpGetIS(String url) {
		InputStream result = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {
			Log.e("HttpUtils", url);
			// Prepare a request object
			HttpGet httpget = new HttpGet(url);

			// Execute the request
			HttpResponse response;
			response = httpclient.execute(httpget);

			// Get hold of the response entity
			HttpEntity entity = response.getEntity();
		
			result = entity.getContent();
		} catch (IOException e) {
			Log.e("HttpUtils", "HttpRequestError in httpGetIS() url=" + url);
			result = null;
		}

		return result;
	}

	/**
	 * The result is "" for any status other than 200, "-2" on a protocol error and "-1" on other
	 * I/O errors, including an unsupported encoding name.
	 */
	public static String httpPost(String url, List<NameValuePair> paramList) {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);

		try {
			// 设置参数的编码
			HttpEntity httpentity = new UrlEncodedFormEntity(paramList, "utf-8");
			// 设置HTTP POST请求参数
			request.setEntity(httpentity);
			HttpResponse response = httpClient.execute(request);
			// 判断是否请求成功
			if (response.getStatusLine().getStatusCode() == 200) {
				// 获得响应信息
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpUtils", "HttpRequestError in httpPost() url=" + url);
			result = "-2";
		} catch (IOException e) {
			Log.e("HttpUtils", "HttpRequestError in httpPost() url=" + url);
			result = "-1";
		}

		return result;

	}

	/**
	 * Decodes the stream as UTF-8 line by line, appending "\n" after every line, so "a\r\nb"
	 * becomes "a\nb\n" and an empty stream gives "". Returns null on any decoding or read error.
	 */
	private static String generateString(InputStream stream) {
		StringBuilder sb = new StringBuilder();
		InputStreamReader reader = null;

		try {
			reader = new InputStreamReader(stream, "utf-8");
			BufferedReader buffer = new BufferedReader(reader);
			String cur;
			while ((cur = buffer.readLine()) != null) {
				sb.append(cur + "\n");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			// The reader and the underlying stream are both closed whatever happened; close errors
			// are only printed.
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
}
