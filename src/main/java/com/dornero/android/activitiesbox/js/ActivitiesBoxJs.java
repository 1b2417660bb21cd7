/*
 * Bridges the activities web page to native code for get, post and onReturnGame actions. WebJs
 * dispatches page actions by reflection, and the two handle-class/handle-object methods return
 * this class and this instance. get and post copy the action's "data" object into a plain map and
 * send it, with common parameters, through ActivitiesBoxApi. The page's callback name goes to a
 * response callback that writes the reply back into the page. PostResponseCallback also reads the
 * game listener and the enter id, so set both before the page posts.
 */
package com.dornero.android.activitiesbox.js;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dornero.android.activitiesbox.api.ActivitiesBoxApi;
import com.dornero.android.activitiesbox.view.ActivitiesBoxView;
import com.dornero.android.activitiesbox.manager.ActivitiesBoxManager;

public class ActivitiesBoxJs extends WebJs implements JSApi {
	private ActivitiesBoxView activitiesView;

	/**
	 * Notified by onReturnGame and by PostResponseCallback; only one listener is held, so a later
	 * addGameHandler replaces the earlier one.
	 */
	ActivitiesBoxManager.Callback gameListener;

	/**
	 * Sent with every join event tracked after a post reply.
	 */
	String enterId;

	public void setActivitiesBoxEnterId(String enterId) {
		this.enterId = enterId;
	}

	public ActivitiesBoxJs(Context con, ActivitiesBoxView view) {
		super(con, view.getWebView());
		this.activitiesView = view;
	}

	public void addGameHandler(ActivitiesBoxManager.Callback gameListener) {
		this.gameListener = gameListener;
	}

	@Override
	public void get(Map<String, Object> params) {
		// params is the whole action JSON parsed by WebJs.action; "data" must be a JSON object,
		// since org.json keeps nested objects as JSONObject and it is cast to one.
		String url = (String) params.get("url");
		JSONObject param = (JSONObject) params.get("data");
		String callback = (String) params.get("callback");
		Iterator nameItr = param.keys();
		Map<String, Object> mp = new HashMap<String, Object>();
		// Copies each key of "data" as-is; a key whose read throws is logged and left out.
		// Example: {"a":1,"b":"x"} gives {a=1, b=x}.
		while (nameItr.hasNext()) {
			String name = (String) nameItr.next();
			try {
				mp.put(name, param.get(name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// GetResponseCallback only passes the reply text back to the page's callback.
		ActivitiesBoxApi.getWithCommonParams(url, mp, new GetResponseCallback(this,
				callback));
	}

	@Override
	public void post(Map<String, Object> params) {
		String url = (String) params.get("url");
		JSONObject param = (JSONObject) params.get("data");
		String callback = (String) params.get("callback");
		Map<String, Object> mp = new HashMap<String, Object>();
		for (Iterator nameItr = param.keys(); nameItr.hasNext();) {
			String name = (String) nameItr.next();
			try {
				mp.put(name, param.get(name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// PostResponseCallback also reports the parsed result to the game listener and the join
		// tracker.
		ActivitiesBoxApi.postWithCommonParams(url, mp, new PostResponseCallback(this,
				callback));
	}

	@Override
	public String getJSNativeInterface() {
		return "activitiesbox_js_interface";
	}

	@Override
	public Class<?> getJSActionHandleClass() {
		return ActivitiesBoxJs.class;
	}

	@Override
	public ActivitiesBoxJs getJSActionHandleObject() {
		return this;
	}

	/**
	 * Runs when the page sends actionName "onReturnGame": the box view is closed first, then the
	 * game listener is told.
	 */
	@Override
	public void onReturnGame(Map<String, Object> params) {
		this.activitiesView.close();
		this.gameListener.onReturnGame();
	}
}
