package com.talvetro.plugin.question;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷：向服务器查询当前玩家是否还有未填写的问卷(questionnaire/check，以玩家的 token 签名)，
 * 有则在全屏网页中打开服务器给出的问卷页面。结果(boolean)交给 handler。
 */
public class QuestionnaireView {

	private static final String TAG = "QuestionnaireView";

	/** 玩家还有要填写的问卷时为 true */
	public void isShowQuestionnaireView(Activity activity, final PluginResultHandler handler) {
		check(new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				// A reply without "result", or one that is not JSON, gives OK with false, because
				// pageOf returns null for it.
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, pageOf(obj) != null));
			}

			@Override
			public void onFail(ServerError error) {
				LogUtil.e(TAG, "questionnaire/check: " + error);
				// Network and server failures answer ERROR with false, so callers can tell them
				// from an OK with false.
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, false));
			}
		});
	}

	/** 玩家未填写过问卷时打开问卷页面(带上游戏的 gameExtend)；打开了为 true */
	public void showQuestionnaireView(final Activity activity, final String gameExtend, final PluginResultHandler handler) {
		check(new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				String url = pageOf(obj);
				if (url != null) {
					// game_extend is joined with "&" when the url already has a query, otherwise
					// with "?"; a null gameExtend sends an empty value.
					open(activity, url + (url.indexOf('?') < 0 ? "?" : "&") + "game_extend=" + encode(gameExtend));
				}
				// OK with true only when the page was opened.
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, url != null));
			}

			@Override
			public void onFail(ServerError error) {
				LogUtil.e(TAG, "questionnaire/check: " + error);
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, false));
			}
		});
	}

	private static void check(ResponseCallback callback) {
		// Each call asks the server again; nothing is kept between isShowQuestionnaireView and
		// showQuestionnaireView.
		ApiClient.request("GET", "questionnaire/check", new HashMap<String, String>(), 0x1, null, callback);
	}

	/** 要打开的问卷页面；已填写过或没有问卷时为 null */
	private static String pageOf(Object response) {
		try {
			JSONObject result = new JSONObject(String.valueOf(response)).getJSONObject("result");
			// A missing or false is_show gives null; is_show true without a url throws
			// JSONException and is logged as a bad reply.
			return result.optBoolean("is_show") ? result.getString("url") : null;
		} catch (JSONException e) {
			LogUtil.e(TAG, "questionnaire/check: " + response);
			return null;
		}
	}

	private static String encode(String text) {
		try {
			// A null text is sent as an empty value rather than as "null".
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			return "";
		}
	}

	private static void open(Activity activity, String url) {
		// Full-screen dialog without a title bar, so the page covers the whole activity.
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的跳转(提交问卷)留在这个网页里
		webView.setWebViewClient(new WebViewClient());
		dialog.setContentView(webView);
		webView.loadUrl(url);
		dialog.show();
	}
}
