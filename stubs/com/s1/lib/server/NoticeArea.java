package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game notices' part of the SDK's backend (ol_notice/*; its host is not ours),
 * one part of SkynetBackend. It holds the notices published for its app, none at start:
 * ol_notice/publish (the operator's side: title, content (HTML), location 1 before login / 2 after,
 * notice_quantity, optional amount_type; shown from now for 7 days) and ol_notice/getNotice, the
 * SDK's request (channel_id, amount_type, location): the notices of that location that are shown
 * now and are for every payment group or for the one asked, as {"result": [{id, title, content,
 * notice_type, start_time, end_time, notice_quantity}]} (times in seconds).
 */
final class NoticeArea implements SkynetBackend.Area {

	private static final int ERR_PARAMS = 40001;

	/** the notices published, in order; ids from 1 */
	final List<JSONObject> notices = new ArrayList<JSONObject>();

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		long now = System.currentTimeMillis() / 1000L;
		if ("ol_notice/publish".equals(path)) {
			String title = form.get("title");
			int location = SkynetBackend.intParam(form, "location", 0);
			if (title == null || title.length() == 0 || (location != 1 && location != 2)) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "title and location (1 or 2) are required");
				return true;
			}
			JSONObject notice = new JSONObject().put("id", String.valueOf(notices.size() + 1)).put("title", title)
					.put("content", form.get("content") == null ? "" : form.get("content"))
					.put("notice_type", form.get("notice_type") == null ? "1" : form.get("notice_type"))
					.put("location", location).put("amount_type", form.get("amount_type") == null ? "" : form.get("amount_type"))
					.put("notice_quantity", SkynetBackend.intParam(form, "notice_quantity", 1))
					.put("start_time", String.valueOf(now)).put("end_time", String.valueOf(now + 7 * 24 * 3600));
			notices.add(notice);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("id", notice.getString("id"))));
		} else if ("ol_notice/getNotice".equals(path)) {
			int location = SkynetBackend.intParam(form, "location", 0);
			String group = form.get("amount_type");
			JSONArray result = new JSONArray();
			for (JSONObject n : notices) {
				String forGroup = n.getString("amount_type");
				if (n.getInt("location") == location && (forGroup.length() == 0 || forGroup.equals(group))
						&& Long.parseLong(n.getString("start_time")) <= now && now < Long.parseLong(n.getString("end_time"))) {
					JSONObject shown = new JSONObject(n.toString());
					shown.remove("location");
					shown.remove("amount_type");
					result.put(shown);
				}
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		} else {
			return false;
		}
		return true;
	}
}
