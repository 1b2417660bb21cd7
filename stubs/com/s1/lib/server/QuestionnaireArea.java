package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the questionnaire part of the game SDK's backend (not ours): questionnaire/check tells
 * the signed-in player whether the questionnaire is still theirs to fill in and, if so, gives its page
 * (questionnaire/page, with a ticket naming the player), whose form posts to questionnaire/submit. It
 * keeps each player's answer (with the game's extend text); a player who has answered is not asked again.
 */
final class QuestionnaireArea implements SkynetBackend.Area {

	private static final int ERR_TOKEN = 40102;

	private final SkynetBackend backend;
	/** the pages' tickets, to the user id */
	private final Map<String, String> tickets = new HashMap<String, String>();
	/** the answers by user id */
	private final Map<String, String> answers = new HashMap<String, String>();

	QuestionnaireArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("questionnaire/check".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
				return true;
			}
			boolean show = !answers.containsKey(user.id);
			JSONObject result = new JSONObject().put("is_show", show);
			if (show) {
				String ticket = backend.hex(8);
				tickets.put(ticket, user.id);
				result.put("url", backend.getUrl() + "feed/questionnaire/page?ticket=" + ticket);
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		} else if ("questionnaire/page".equals(path) && tickets.containsKey(form.get("ticket"))) {
			String extend = form.get("game_extend") == null ? "" : form.get("game_extend").replace("&", "&amp;").replace("\"", "&quot;");
			SkynetBackend.send(ex, 200, "text/html; charset=utf-8", "<html><body><form method=\"post\" action=\"submit\">"
					+ "<input type=\"hidden\" name=\"ticket\" value=\"" + form.get("ticket") + "\"/>"
					+ "<input type=\"hidden\" name=\"game_extend\" value=\"" + extend + "\"/>"
					+ "<p>您对游戏有什么建议？</p><textarea name=\"answer\"></textarea>"
					+ "<input type=\"submit\" value=\"提交\"/></form></body></html>");
		} else if ("questionnaire/submit".equals(path) && tickets.containsKey(form.get("ticket"))) {
			String userId = tickets.remove(form.get("ticket"));
			answers.put(userId, form.get("game_extend") + "\n" + form.get("answer"));
			SkynetBackend.send(ex, 200, "text/html; charset=utf-8", "<html><body><p>感谢您的参与</p></body></html>");
		} else {
			return false;
		}
		return true;
	}
}
