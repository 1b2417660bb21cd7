package com.s1.lib.server;

import com.dornero.android.activitiesbox.api.ApiEndpoints;
import com.s1.lib.utils.CipherUtils;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the activities box's part of the SDK's backend (bbx_activity/*; its host is not
 * ours), one part of SkynetBackend. It holds one activity for the app, shown at position 1 of the
 * box, and the players who joined it:
 * bbx_activity/sdkInit (its clock), bbx_activity/h5Info (the address of its page, which it serves
 * at bbx_activity/h5; no activity at another position), bbx_activity/listing (the activity with the
 * number who joined) and the page's POST bbx_activity/updateUserinfo (the signed-in player joins
 * it). Its answers are in the envelope the box reads ({"error_code", "msg", "data"}); a POST comes
 * as the one field "encode" (the parameters as JSON, encrypted with the box's shared key), and
 * one whose sdk_time is more than 5 minutes off its clock gets 10017 with its server_time.
 */
final class OperatingArea implements SkynetBackend.Area {

	private static final int ERR_PARAMS = 10001;
	private static final int ERR_NO_ACTIVITY = 10002;
	private static final int ERR_NOT_SIGNED_IN = 10003;
	private static final int ERR_TIME = 10017;

	static final String ACTIVITY_ID = "1";
	static final String ACTIVITY_TITLE = "签到有礼";
	static final String ACTIVITY_POSITION = "1";

	private final SkynetBackend backend;
	/** ids of the players who joined the activity, in order */
	final List<String> joined = new ArrayList<String>();

	OperatingArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		long now = System.currentTimeMillis() / 1000L;
		if ("bbx_activity/sdkInit".equals(path)) {
			answer(ex, 0, "", new JSONObject().put("server_time", now));
		} else if ("bbx_activity/h5Info".equals(path)) {
			if (!backend.consumerKey.equals(form.get("consumer_key"))) {
				answer(ex, ERR_PARAMS, "unknown consumer_key", null);
			} else if (!ACTIVITY_POSITION.equals(form.get("position"))) {
				answer(ex, ERR_NO_ACTIVITY, "该位置暂无活动", null);
			} else {
				answer(ex, 0, "", new JSONObject().put("h5_url", backend.getUrl() + "feed/bbx_activity/h5"));
			}
		} else if ("bbx_activity/h5".equals(path)) {
			SkynetBackend.send(ex, 200, "text/html; charset=utf-8", page(form.get("position")));
		} else if ("bbx_activity/listing".equals(path)) {
			JSONObject activity = new JSONObject().put("act_id", ACTIVITY_ID).put("title", ACTIVITY_TITLE)
					.put("joined", joined.size());
			answer(ex, 0, "", new JSONObject().put("list", new JSONArray().put(activity)));
		} else if ("bbx_activity/updateUserinfo".equals(path)) {
			JSONObject params;
			try {
				// form decoding took off the form's encoding; the field was URL-encoded once before
				params = new JSONObject(CipherUtils.decrypt(ApiEndpoints.ENCRYPT_KEY,
						URLDecoder.decode(form.get("encode"), "UTF-8")));
			} catch (Exception e) {
				answer(ex, ERR_PARAMS, "参数错误", null);
				return true;
			}
			if (Math.abs(params.optLong("sdk_time") - now) > 300) {
				answer(ex, ERR_TIME, "时间错误", new JSONObject().put("server_time", now));
			} else if (user == null) {
				answer(ex, ERR_NOT_SIGNED_IN, "请先登录", null);
			} else if (!ACTIVITY_ID.equals(params.optString("act_id"))) {
				answer(ex, ERR_NO_ACTIVITY, "活动不存在", null);
			} else {
				boolean first = !joined.contains(user.id);
				if (first) {
					joined.add(user.id);
				}
				answer(ex, 0, "", new JSONObject().put("act_id", ACTIVITY_ID).put("joined", joined.size())
						.put("first", first));
			}
		} else {
			return false;
		}
		return true;
	}

	private static void answer(HttpExchange ex, int code, String msg, JSONObject data) throws IOException, JSONException {
		JSONObject json = new JSONObject().put("error_code", code).put("msg", msg);
		if (data != null) {
			json.put("data", data);
		}
		SkynetBackend.sendJson(ex, 200, json);
	}

	/** The activity's page: it talks to the app through the box's bridge, activitiesbox_js_interface. */
	private static String page(String position) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ACTIVITY_TITLE + "</title><script>\n"
				+ "function act(name, url, data, cb) { activitiesbox_js_interface.action(JSON.stringify("
				+ "{actionName: name, url: url, data: data, callback: cb})); }\n"
				+ "function onListing(r) { var a = r.data.list[0]; document.getElementById('title').innerHTML = "
				+ "a.title + ' (' + a.joined + ')'; }\n"
				+ "function onJoined(r) { document.getElementById('state').innerHTML = r.error_code == 0 ? '已参加' : r.msg; }\n"
				+ "function onBackKeyDown() { act('onReturnGame', '', {}, ''); }\n"
				+ "</script></head><body onload=\"act('get', 'bbx_activity/listing', {}, 'onListing')\">\n"
				+ "<h3 id=\"title\">" + ACTIVITY_TITLE + "</h3><p>position " + position + "</p>\n"
				+ "<button onclick=\"act('post', 'bbx_activity/updateUserinfo', {act_id: '" + ACTIVITY_ID
				+ "'}, 'onJoined')\">参加</button>\n"
				+ "<button onclick=\"act('onReturnGame', '', {}, '')\">返回游戏</button><p id=\"state\"></p>\n"
				+ "</body></html>";
	}
}
