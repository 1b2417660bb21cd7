package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the operations-activity part of the game SDK's backend (not ours), which the
 * "activity_h5" plug-in asks. It holds the activities it runs for this app (ACTIVITIES: id, name,
 * group) and, for the signed-in user (else 401), what the user posts for each activity and the game
 * data the game reports. Answers: activity/list (the activities), activity/info (one, with the url of
 * its page; 404 for an unknown id), activity/active_info (the ids of a group's activities),
 * activity/gift_bag_push_config (no gift bag pushes held: empty), activity/user_info (GET: the
 * user's record for act_id; POST: its fields added to it), activity/game_data (POST: the fields
 * kept under report_type; GET: the values of the comma-separated keys), and activity/page (the page,
 * plain HTML, whose buttons call the plug-in's JS object activity_h5; no sign-in needed).
 */
final class ActivityArea implements SkynetBackend.Area {

	private static final int ERR_TOKEN = 40102;
	private static final int ERR_NOT_FOUND = 404;
	/** {id, name, group} */
	private static final String[][] ACTIVITIES = { { "1", "首充礼包", "recharge" }, { "2", "每日签到", "daily" } };

	private final SkynetBackend backend;
	/** "<user id>:<act id>" to the user's record */
	private final Map<String, JSONObject> userInfo = new HashMap<String, JSONObject>();
	/** user id to the game data reported */
	private final Map<String, JSONObject> gameData = new HashMap<String, JSONObject>();

	ActivityArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if (!path.startsWith("activity/")) {
			return false;
		}
		String[] activity = find(form.get("act_id"));
		if ("activity/page".equals(path)) {
			if (activity == null) {
				SkynetBackend.send(ex, 404, "text/plain", "no such activity");
			} else {
				SkynetBackend.send(ex, 200, "text/html; charset=UTF-8", "<html><body><h3>" + activity[1] + "</h3>"
						+ "<button onclick=\"activity_h5.putAwards('{&quot;act_id&quot;:" + activity[0] + "}')\">领取</button>"
						+ "<button onclick=\"activity_h5.returnToGame('')\">返回游戏</button></body></html>");
			}
			return true;
		}
		if (user == null) {
			SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
			return true;
		}
		Object result;
		boolean post = "POST".equals(ex.getRequestMethod());
		if ("activity/list".equals(path)) {
			JSONArray list = new JSONArray();
			for (String[] a : ACTIVITIES) {
				list.put(describe(a));
			}
			result = new JSONObject().put("activities", list);
		} else if ("activity/info".equals(path)) {
			if (activity == null) {
				SkynetBackend.error(ex, 404, ERR_NOT_FOUND, "活动不存在");
				return true;
			}
			result = describe(activity);
		} else if ("activity/active_info".equals(path)) {
			JSONArray ids = new JSONArray();
			for (String[] a : ACTIVITIES) {
				if (a[2].equals(form.get("from"))) {
					ids.put(Integer.parseInt(a[0]));
				}
			}
			result = new JSONObject().put("from", form.get("from")).put("act_ids", ids);
		} else if ("activity/gift_bag_push_config".equals(path)) {
			result = new JSONObject().put("push", new JSONArray());
		} else if ("activity/user_info".equals(path)) {
			if (activity == null) {
				SkynetBackend.error(ex, 404, ERR_NOT_FOUND, "活动不存在");
				return true;
			}
			result = kept(userInfo, user.id + ":" + activity[0]);
			if (post) {
				putAll((JSONObject) result, form, "act_id");
			}
		} else if ("activity/game_data".equals(path)) {
			JSONObject data = kept(gameData, user.id);
			if (post) {
				JSONObject report = new JSONObject();
				putAll(report, form, "report_type");
				data.put(String.valueOf(form.get("report_type")), report);
				result = report;
			} else {
				JSONObject values = new JSONObject();
				for (String key : String.valueOf(form.get("keys")).split(",")) {
					if (data.has(key)) {
						values.put(key, data.get(key));
					}
				}
				result = values;
			}
		} else {
			return false;
		}
		SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		return true;
	}

	private JSONObject describe(String[] a) throws JSONException {
		return new JSONObject().put("act_id", Integer.parseInt(a[0])).put("name", a[1]).put("group", a[2])
				.put("url", backend.getUrl() + "feed/activity/page?act_id=" + a[0]);
	}

	private static String[] find(String id) {
		for (String[] a : ACTIVITIES) {
			if (a[0].equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject kept(Map<String, JSONObject> map, String key) {
		if (!map.containsKey(key)) {
			map.put(key, new JSONObject());
		}
		return map.get(key);
	}

	/** the form's fields other than the oauth ones and the one named */
	private static void putAll(JSONObject into, Map<String, String> form, String except) throws JSONException {
		for (Iterator<Map.Entry<String, String>> it = form.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			if (!e.getKey().equals(except) && !e.getKey().startsWith("oauth_")) {
				into.put(e.getKey(), e.getValue());
			}
		}
	}
}
