package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game-data part of the game SDK's backend (not ours), for the signed-in user
 * only (else 401): the cloud save of the "normal" plug-in (game/save_data keeps Base64 `content`
 * under `key` for that user, game/get_data gives it back, 404 when there is none), its feedback
 * (feedback/post keeps `contact` + `content`), the anti-addiction query of the "leisure" plug-in
 * (account/minor_control: is_adult of the user's real-name record) and the "lbs" plug-in's
 * positions (lbs/geo_data keeps `latitude`/`longitude`; lbs/search_nearby lists the other users
 * with a position, nearest first, with their distance in metres from the one sent, within `radius`
 * metres when given, at most `count`).
 */
final class GameDataArea implements SkynetBackend.Area {

	private static final int ERR_TOKEN = 40102;
	private static final int ERR_PARAMS = 40001;
	private static final int ERR_NOT_FOUND = 404;
	private static final double EARTH_RADIUS = 6371000;

	private final SkynetBackend backend;
	/** saved data by "<user id>:<key>" */
	private final Map<String, String> saves = new HashMap<String, String>();
	/** feedback as it came, in order */
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** {latitude, longitude} of each user that sent one */
	private final Map<String, double[]> positions = new HashMap<String, double[]>();

	GameDataArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if (!"game/save_data".equals(path) && !"game/get_data".equals(path) && !"feedback/post".equals(path)
				&& !"account/minor_control".equals(path) && !"lbs/geo_data".equals(path)
				&& !"lbs/search_nearby".equals(path)) {
			return false;
		}
		if (user == null) {
			SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
			return true;
		}
		JSONObject result = new JSONObject();
		if ("game/save_data".equals(path)) {
			String key = form.get("key");
			if (key == null || key.length() == 0 || form.get("content") == null) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "key and content are required");
				return true;
			}
			saves.put(user.id + ":" + key, form.get("content"));
			result.put("key", key);
		} else if ("game/get_data".equals(path)) {
			String content = saves.get(user.id + ":" + form.get("key"));
			if (content == null) {
				SkynetBackend.error(ex, 404, ERR_NOT_FOUND, "没有存档");
				return true;
			}
			result.put("key", form.get("key")).put("content", content);
		} else if ("feedback/post".equals(path)) {
			String content = form.get("content");
			if (content == null || content.trim().length() == 0) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "请输入反馈内容");
				return true;
			}
			feedback.add(new JSONObject().put("player_id", user.id).put("contact", form.get("contact"))
					.put("content", content));
			result.put("id", feedback.size());
		} else if ("account/minor_control".equals(path)) {
			result.put("player_id", user.id).put("is_adult", AccountArea.isAdult(backend, user));
		} else {
			double[] here = position(form);
			if (here == null) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "latitude and longitude are required");
				return true;
			}
			if ("lbs/geo_data".equals(path)) {
				positions.put(user.id, here);
				result.put("player_id", user.id);
			} else {
				result.put("players", nearby(user, here, form));
			}
		}
		SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		return true;
	}

	private JSONArray nearby(SkynetBackend.User user, double[] here, Map<String, String> form) throws JSONException {
		final Map<String, Double> distances = new HashMap<String, Double>();
		int radius = SkynetBackend.intParam(form, "radius", -1);
		for (Map.Entry<String, double[]> e : positions.entrySet()) {
			double d = distance(here, e.getValue());
			if (!e.getKey().equals(user.id) && (radius < 0 || d <= radius)) {
				distances.put(e.getKey(), d);
			}
		}
		List<String> ids = new ArrayList<String>(distances.keySet());
		Collections.sort(ids, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Double.compare(distances.get(a), distances.get(b));
			}
		});
		int count = SkynetBackend.intParam(form, "count", ids.size());
		JSONArray players = new JSONArray();
		for (String id : ids.subList(0, Math.min(Math.max(count, 0), ids.size()))) {
			SkynetBackend.User other = backend.users.get(id);
			players.put(new JSONObject().put("player_id", id).put("nickname", other == null ? "" : other.nickname)
					.put("distance", Math.round(distances.get(id))));
		}
		return players;
	}

	private static double[] position(Map<String, String> form) {
		try {
			return new double[] { Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude")) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** great-circle distance in metres */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
