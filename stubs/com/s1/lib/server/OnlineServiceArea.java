package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the online-service part of the game SDK's backend (not ours): the help page of
 * "usual questions" (game/v2/get_intr); the player's questions to customer service (cservice/*),
 * kept per user with the player's follow-ups (no staff answers them here); the speed-up switches
 * (service/accelerate) and the security app's download address (the host the speed-up names).
 */
final class OnlineServiceArea implements SkynetBackend.Area {

	/** the version of the help page this backend holds; a client holding it gets no page */
	static final int HELP_VERSION = 2;
	static final String HELP_PAGE = "<html><body><h3>常见问题</h3>"
			+ "<p>忘记密码：在登录界面点击“忘记密码”，用绑定的手机找回。</p></body></html>";

	final SkynetBackend backend;
	/** each user's questions, oldest first */
	final Map<String, List<JSONObject>> issues = new HashMap<String, List<JSONObject>>();
	int nextIssueId = 1001;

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
		if ("service/accelerate".equals(path)) {
			// the speed-up item is offered; the clean-up is not started by the server
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject()
					.put("enable_accelerate", "0").put("show_accelerate", "1")));
			return true;
		}
		if ("s".equals(path) && "index".equals(form.get("aid"))) {
			// the security app's download page sends the installer's address; no installer is held
			ex.getResponseHeaders().set("Location", backend.getUrl() + "download/qqpimsecure.apk");
			ex.sendResponseHeaders(302, -1);
			ex.close();
			return true;
		}
		if (!path.startsWith("cservice/")) {
			return false;
		}
		if (user == null) {
			SkynetBackend.error(ex, 401, 40102, "token invalid");
			return true;
		}
		List<JSONObject> mine = issues.get(user.id);
		if (mine == null) {
			mine = new ArrayList<JSONObject>();
			issues.put(user.id, mine);
		}
		long now = System.currentTimeMillis() / 1000L;
		String content = form.get("content") == null ? "" : form.get("content").trim();
		if ("cservice/issue".equals(path)) {
			if (content.length() == 0) {
				SkynetBackend.error(ex, 400, 40001, "问题内容不能为空");
				return true;
			}
			JSONObject issue = new JSONObject().put("si_id", String.valueOf(nextIssueId++)).put("content", content)
					.put("s_type", SkynetBackend.intParam(form, "s_type", 0)).put("created", now)
					.put("reply_time", 0).put("status", 0).put("reply_list", new JSONArray());
			mine.add(issue);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("si_id", issue.get("si_id"))));
		} else if ("cservice/issue_list".equals(path)) {
			// newest first, one page of pagesize
			int page = Math.max(1, SkynetBackend.intParam(form, "page", 1));
			int size = Math.max(1, SkynetBackend.intParam(form, "pagesize", 20));
			JSONArray list = new JSONArray();
			for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && list.length() < size; i--) {
				JSONObject issue = mine.get(i);
				list.put(new JSONObject().put("si_id", issue.get("si_id")).put("content", issue.get("content"))
						.put("s_type", issue.get("s_type")).put("created", issue.get("created"))
						.put("reply_time", issue.get("reply_time")).put("status", issue.get("status")));
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject()
					.put("ret", new JSONObject().put("list", list).put("total", mine.size()))));
		} else {
			JSONObject issue = null;
			for (JSONObject one : mine) {
				if (one.getString("si_id").equals(form.get("si_id"))) {
					issue = one;
				}
			}
			if (issue == null) {
				SkynetBackend.error(ex, 400, 40001, "问题不存在");
			} else if ("cservice/issue_detail".equals(path)) {
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", issue));
			} else if ("cservice/reply".equals(path) && content.length() > 0) {
				// the player's follow-up (s_type 1: the player's own)
				issue.getJSONArray("reply_list").put(new JSONObject().put("si_id", issue.get("si_id"))
						.put("reply_time", now).put("content", content).put("s_type", 1));
				issue.put("reply_time", now);
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("si_id", issue.get("si_id"))));
			} else {
				SkynetBackend.error(ex, 400, 40001, "cservice/reply".equals(path) ? "问题内容不能为空" : "no such api: " + path);
			}
		}
		return true;
	}
}
