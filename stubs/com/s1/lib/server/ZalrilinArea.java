package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the two hosts of the zalrilin client's own game service (not ours), which the code
 * names itself and reaches through the device's proxy: the channel settings
 * (static/channel/CODE.json: {"openZalrilin": 1 when the channel lets the player switch between
 * the roles kept on the device, else 0}) and the game accounts bound to SDK open ids
 * (client/get_zalrilin_user?ut=LOGIN_TYPE&lk=OPEN_ID: {"code":0,"u","p"}, or code 1 for an open id
 * bound to none). It holds no channel and no account at start: a test or the launcher gives it
 * those (openRoleSwitch, bindAccount).
 */
public final class ZalrilinArea implements SkynetBackend.Area {

	private final Set<String> roleSwitchChannels = new HashSet<String>();
	/** open id to {game account, password} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	ZalrilinArea(SkynetBackend backend) {
	}

	/** The channel of that code lets the player switch roles from now on. */
	public synchronized void openRoleSwitch(String channelCode) {
		roleSwitchChannels.add(channelCode);
	}

	/** The game account that the SDK user of that open id plays with. */
	public synchronized void bindAccount(String openId, String account, String password) {
		accounts.put(openId, new String[] { account, password });
	}

	@Override
	public synchronized boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if (path.startsWith("static/channel/") && path.endsWith(".json")) {
			String code = path.substring("static/channel/".length(), path.length() - ".json".length());
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("openZalrilin", roleSwitchChannels.contains(code) ? 1 : 0));
			return true;
		}
		if ("client/get_zalrilin_user".equals(path)) {
			String[] account = form.get("lk") == null ? null : accounts.get(form.get("lk"));
			SkynetBackend.sendJson(ex, 200, account == null ? new JSONObject().put("code", 1)
					: new JSONObject().put("code", 0).put("u", account[0]).put("p", account[1]));
			return true;
		}
		return false;
	}
}
