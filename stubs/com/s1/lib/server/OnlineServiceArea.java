package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the online-service part of the game SDK's backend (not ours): the help page of
 * "usual questions" (game/v2/get_intr).
 */
final class OnlineServiceArea implements SkynetBackend.Area {

	/** the version of the help page this backend holds; a client holding it gets no page */
	static final int HELP_VERSION = 2;
	static final String HELP_PAGE = "<html><body><h3>常见问题</h3>"
			+ "<p>忘记密码：在登录界面点击“忘记密码”，用绑定的手机找回。</p></body></html>";

	final SkynetBackend backend;

	OnlineServiceArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("game/v2/get_intr".equals(path)) {
			// the help page when the client's version is older, else code 304 (nothing newer)
			if (SkynetBackend.intParam(form, "version", 0) < HELP_VERSION) {
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("code", 200)
						.put("version", HELP_VERSION).put("content", HELP_PAGE));
			} else {
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("code", 304).put("version", HELP_VERSION));
			}
			return true;
		}
		return false;
	}
}
