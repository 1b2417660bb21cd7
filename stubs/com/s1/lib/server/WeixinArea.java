package com.s1.lib.server;

import com.s1.lib.internal.ApiClient;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the SDK backend stand-in (SkynetBackend): the WeChat share paths of the "weixin" plug-in.
 * sns/wechat_share_config: the app's share message for WeChat friends (wt_session) and the friends
 * circle (wt_friends), a web page linking to this server (its base URL) with its share icon; with
 * is_red_bag=true the red packet's message for red_bag_num, and the packet is counted for the app and
 * channel the request names (the request carries no user). sns/wechat_redbag_count: that count.
 * Weixin/wechat_share_config_multi: the tagged templates ("invite", "red_bag"; the friends circle's
 * under msg_friends, as the plug-in's WeChatTemplate reads it). The signed requests are checked: sign
 * = HMAC-SHA1 with the consumer secret over the other parameters sorted and joined as key=value
 * with "&". WeChat's API host (reached through TlsFront) answers every code and token as unknown: no
 * WeChat client is here to approve a sign-in.
 */
final class WeixinArea implements SkynetBackend.Area {

	private final SkynetBackend backend;
	/** red-packet shares asked for (their template requests), by consumer key + channel */
	private final Map<String, Integer> redBags = new HashMap<String, Integer>();

	WeixinArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host != null && host.startsWith("api.weixin.qq.com")) {
			return weChat(ex, path);
		}
		if ("sns/wechat_share_config".equals(path)) {
			if (!backend.consumerKey.equals(form.get("consume_key"))) {
				SkynetBackend.error(ex, 400, 40001, "unknown consume_key");
				return true;
			}
			if (!signed(form)) {
				SkynetBackend.error(ex, 401, 40101, "invalid sign");
				return true;
			}
			JSONObject result;
			if ("true".equals(form.get("is_red_bag"))) {
				int number = SkynetBackend.intParam(form, "red_bag_num", 0);
				String key = backend.consumerKey + "/" + form.get("channel_id");
				redBags.put(key, redBags.containsKey(key) ? redBags.get(key) + 1 : 1);
				String text = "我在三国里发了" + number + "个红包，快来抢！";
				result = new JSONObject().put("wt_session", message("三国红包", text, 3))
						.put("wt_friends", message("三国红包", text, 3));
			} else {
				result = new JSONObject().put("wt_session", message("三国", "一起来玩三国吧", 3))
						.put("wt_friends", message("三国", "一起来玩三国吧", 3));
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		} else if ("sns/wechat_redbag_count".equals(path)) {
			if (!backend.consumerKey.equals(form.get("consumer_key"))) {
				SkynetBackend.error(ex, 400, 40001, "unknown consumer_key");
				return true;
			}
			Integer count = redBags.get(backend.consumerKey + "/" + form.get("channel_id"));
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("count", count == null ? 0 : count)));
		} else if ("Weixin/wechat_share_config_multi".equals(path)) {
			if (!backend.consumerKey.equals(form.get("consume_key"))) {
				SkynetBackend.error(ex, 400, 40001, "unknown consume_key");
				return true;
			}
			JSONArray list = new JSONArray();
			list.put(new JSONObject().put("wt_unique_tag", "invite")
					.put("wt_session", message("三国", "我的角色号 #playerId#，一起来玩三国吧", 0))
					.put("msg_friends", message("三国", "我的角色号 #playerId#，一起来玩三国吧", 0)));
			list.put(new JSONObject().put("wt_unique_tag", "red_bag")
					.put("wt_session", message("三国红包", "#playerId# 发了红包，快来抢！", 0))
					.put("msg_friends", message("三国红包", "#playerId# 发了红包，快来抢！", 0)));
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", list));
		} else if ("wechat_share_icon.png".equals(path)) {
			byte[] png = icon();
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.length);
			OutputStream out = ex.getResponseBody();
			out.write(png);
			out.close();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * WeChat's own API (api.weixin.qq.com, through TlsFront): a code comes from the WeChat client's
	 * approval and the tokens from a code; there is no WeChat client here, so this host has issued no
	 * code or token, and it answers each as WeChat answers one it does not know.
	 */
	private boolean weChat(HttpExchange ex, String path) throws IOException, JSONException {
		JSONObject answer;
		if ("sns/auth".equals(path) || "sns/userinfo".equals(path)) {
			answer = new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid or not latest");
		} else if ("sns/oauth2/access_token".equals(path)) {
			answer = new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		} else if ("sns/oauth2/refresh_token".equals(path)) {
			answer = new JSONObject().put("errcode", 40030).put("errmsg", "invalid refresh_token");
		} else {
			return false;
		}
		SkynetBackend.sendJson(ex, 200, answer);
		return true;
	}

	/** shareType > 0: the message type the plug-in sends (3 a web page); 0 leaves it out */
	private JSONObject message(String title, String text, int shareType) throws JSONException {
		JSONObject msg = new JSONObject().put("title", title).put("text", text).put("link", backend.getUrl())
				.put("img_url", backend.getUrl() + "sns/wechat_share_icon.png");
		if (shareType > 0) {
			msg.put("share_type", shareType);
		}
		return msg;
	}

	private boolean signed(Map<String, String> form) {
		String sign = form.get("sign");
		if (sign == null) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(form).entrySet()) {
			if (!"sign".equals(e.getKey())) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sign.equals(ApiClient.sign(sb.toString(), backend.consumerSecret));
	}

	/** the share icon: a 64 x 64 green square, PNG */
	private static byte[] icon() throws IOException {
		int size = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(0x2d);
				raw.write(0xb3);
				raw.write(0x3d);
			}
		}
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(deflated);
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", deflated.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
