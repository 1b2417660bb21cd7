/*
 * Base for JavaScript bridges between a WebView page and native code. The page calls action with a
 * JSON string that is parsed into a map. Its "actionName" picks a public one-Map method on the
 * subclass's handle class and object, so toast and onReturnGame are reachable too. Native code
 * answers by building "func(json)" and posting it to the view, where LoadUrlRunnable loads it as a
 * javascript: URL. The Context given must be an Activity, as it is cast to one.
 */
package com.dornero.android.activitiesbox.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebJs implements ProguardMethod {
	static final String tag = WebJs.class.getSimpleName();
	protected WebView webView;
	Activity activity;

	public WebJs(Context con, WebView wv) {
		this.webView = wv;
		this.activity = ((Activity) con);
	}

	public abstract Class<?> getJSActionHandleClass();

	public abstract Object getJSActionHandleObject();

	public abstract String getJSNativeInterface();

	public void onBackkeyDown() {
		// With an empty argument the script becomes onBackKeyDown().
		executeJavascript("onBackKeyDown", "");
	}

	public void toast(Map<String, Object> params) {
		JSONObject param = (JSONObject) params.get("data");
		Map<String, Object> mp = new HashMap<String, Object>();
		for (Iterator nameItr = param.keys(); nameItr.hasNext();) {
			String name = (String) nameItr.next();
			try {
				mp.put(name, param.get(name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Only "content" is shown; a missing key gives null text.
		String content = (String) mp.get("content");
		// Bridge methods run off the UI thread, and toasts must be shown on it.
		this.activity.runOnUiThread(new ToastRunnable(this, content));
	}

	public abstract void onReturnGame(Map<String, Object> params);

	// Dispatches a JS action to the public method named by "actionName", taking the action map.
	@JavascriptInterface
	public void action(final String actionUri) {
		LogUtil.i(tag, "action actionUri:" + actionUri);
		HashMap<String, Object> params = jsonObject2Map(actionUri);
		// Bad JSON yields null and "{}" yields an empty map; both end the action with no reply.
		if ((params == null) || (params.isEmpty())) {
			return;
		}
		String actionName = (String) params.get("actionName");
		try {
			// Needs a public method taking exactly one Map; a null or unknown actionName, or a
			// throwing handler, is caught and logged only.
			Method method = getJSActionHandleClass().getMethod(actionName,
					new Class[] { Map.class });
			method.invoke(getJSActionHandleObject(), new Object[] { params });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected HashMap<String, Object> jsonObject2Map(String json) {
		HashMap params = new HashMap();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator nameItr = jsonObject.keys();
			while (nameItr.hasNext()) {
				String name = (String) nameItr.next();
				params.put(name, jsonObject.get(name));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// null rather than a partial map tells action the JSON was unreadable.
			params = null;
		}
		return params;
	}

	void executeJavascript(final String func, final String json) {
		// json is inserted verbatim, so it must already be valid JavaScript: "cb" with {"ok":1}
		// gives cb({"ok":1}).
		String script = String.format(func + "(%s)", new Object[] { json });

		executeJavascript(script);
	}

	private void executeJavascript(final String script) {
		// With no view the script is dropped; otherwise the load is deferred to the view's thread.
		if (this.webView != null)
			this.webView.post(new LoadUrlRunnable(this, script));
	}
}
