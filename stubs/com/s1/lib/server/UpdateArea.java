package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the update and settings part of the game SDK's backend (not ours): the update check
 * (version/checkupdate), a newer build when one is offered (offer; else the running version is the
 * latest) and its APK download (update/NAME.apk), and the game's settings (game_config, the values
 * held by hold).
 */
public final class UpdateArea implements SkynetBackend.Area {

	final SkynetBackend backend;
	/** the newer build's version and APK, or null when none is offered */
	private String version;
	private byte[] apk;
	/** the game's settings held for this app */
	private final Map<String, String> config = new LinkedHashMap<String, String>();

	UpdateArea(SkynetBackend backend) {
		this.backend = backend;
	}

	/** The backend offers a newer build of the game, not forced. */
	public synchronized void offer(String version, byte[] apk) {
		this.version = version;
		this.apk = apk;
	}

	/** A game setting the backend holds for the app. */
	public synchronized void hold(String key, String value) {
		config.put(key, value);
	}

	@Override
	public synchronized boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("version/checkupdate".equals(path)) {
			String running = form.get("internal_version") == null ? "" : form.get("internal_version");
			JSONObject result = new JSONObject().put("is_force", false).put("msg", "");
			if (version == null) {
				result.put("is_latest", true).put("version", running).put("url", "");
			} else {
				result.put("is_latest", false).put("version", version)
						.put("url", backend.getUrl() + "feed/update/sanguo-" + version + ".apk")
						.put("update_tip_wifi", true).put("update_tip_3g", true).put("update_tip_2g", true);
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		} else if (version != null && path.endsWith("update/sanguo-" + version + ".apk")) {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			OutputStream out = ex.getResponseBody();
			out.write(apk);
			out.close();
		} else if ("game_config".equals(path)) {
			if (!backend.consumerKey.equals(form.get("consumer_key"))) {
				SkynetBackend.error(ex, 400, 40001, "unknown consumer_key");
				return true;
			}
			sendConfig(ex);
		} else {
			return false;
		}
		return true;
	}

	private void sendConfig(HttpExchange ex) throws IOException, JSONException {
		JSONObject result = new JSONObject();
		for (Map.Entry<String, String> e : config.entrySet()) {
			result.put(e.getKey(), e.getValue());
		}
		SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
	}
}
