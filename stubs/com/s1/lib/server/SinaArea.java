package com.s1.lib.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo part of the SDK backend stand-in (SkynetBackend), and the Weibo sign-in that it hands the
 * SDK to (Weibo's own servers are not ours). It holds Weibo accounts that a test or the launcher
 * gives it (holdWeiboUser) and no others.
 *
 * sns/sinaGrantUrl (signed with the app's consumer key) answers the address of the grant page,
 * weibo/oauth2/authorize: a form of its own (Weibo account and password) that posts back to itself and,
 * for an account it holds, redirects to the redirect_uri with #access_token=..&expires_in=..&uid=..
 * (the Weibo user). sina_sns_callback (signed) takes that access token and signs the Weibo user in (the
 * user of its uid, Weibo being social type 3): the SDK's token pair of that user. sns/token_send takes
 * a post for the Weibo user of the access token and keeps it (postsOf) instead of publishing it.
 *
 * The QQ web login in the same way: QQ accounts a test or the launcher gives it (holdQqUser);
 * sns/social_login (signed, type 2) answers the address of QQ's sign-in page, qq/oauth2.0/authorize,
 * whose form redirects to auth://tauth.qq.com/tencentsns/callback#access_token=..&openid=..; the SDK
 * loads that answer from tencentsns/callback, which signs the QQ user in (by its open id) and sends
 * the page on to skynet://sns/tencent|{"status":"ok","token_key","token_secret"} (or {"msg"}).
 *
 * The activation-code check (activation/check, activation/code on the host the SDK names, reaching
 * this server as the device's proxy): it holds no activation key, so no player is activated and no
 * code is accepted.
 */
public final class SinaArea implements SkynetBackend.Area {

	private static final String TAG = "SkynetBackend";
	private static final int ERR_TOKEN = 40102;
	private static final int ERR_LOGIN = 40103;
	/** seconds a Weibo access token is good for */
	private static final long EXPIRES_IN = 7 * 24 * 3600L;

	private final SkynetBackend backend;
	/** Weibo account name to password, and to uid */
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> uids = new HashMap<String, String>();
	/** Weibo access tokens given out, to the uid they stand for */
	private final Map<String, String> weiboTokens = new HashMap<String, String>();
	/** the posts kept for each uid */
	private final Map<String, List<String>> posts = new HashMap<String, List<String>>();
	private long nextUid = 5000000001L;
	/** QQ number to password, and to open id; QQ access tokens to open ids */
	private final Map<String, String> qqPasswords = new HashMap<String, String>();
	private final Map<String, String> openIds = new HashMap<String, String>();
	private final Map<String, String> qqTokens = new HashMap<String, String>();

	public SinaArea(SkynetBackend backend) {
		this.backend = backend;
	}

	/** A Weibo account that the grant page signs in; answers its uid. */
	public String holdWeiboUser(String name, String password) {
		synchronized (backend) {
			passwords.put(name, password);
			if (!uids.containsKey(name)) {
				uids.put(name, String.valueOf(nextUid++));
			}
			return uids.get(name);
		}
	}

	/** A QQ account that QQ's sign-in page signs in; answers its open id. */
	public String holdQqUser(String number, String password) {
		synchronized (backend) {
			qqPasswords.put(number, password);
			if (!openIds.containsKey(number)) {
				openIds.put(number, backend.hex(16).toUpperCase());
			}
			return openIds.get(number);
		}
	}

	/** The posts sns/token_send kept for that Weibo account (what it would have published). */
	public List<String> postsOf(String name) {
		synchronized (backend) {
			List<String> list = posts.get(uids.get(name));
			return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		}
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("sns/sinaGrantUrl".equals(path)) {
			if (!signedByTheApp(ex)) {
				SkynetBackend.error(ex, 401, ERR_TOKEN, "invalid signature");
				return true;
			}
			// Weibo's pages, under this server's weibo/ prefix
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/weibo/oauth2/";
			String grant = base + "authorize?client_id=" + backend.consumerKey + "&response_type=token&redirect_uri="
					+ URLEncoder.encode(base + "default.html", "UTF-8");
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("redirect", grant).put("token_key", "").put("token_secret", "")));
		} else if ("oauth2/authorize".equals(path) && weiboPage(ex)) {
			String name = form.get("userId");
			String password = passwords.get(name);
			if ("POST".equals(ex.getRequestMethod()) && password != null && password.equals(form.get("passwd"))) {
				String token = backend.hex(16);
				weiboTokens.put(token, uids.get(name));
				ex.getResponseHeaders().set("Location", form.get("redirect_uri") + "#access_token=" + token
						+ "&expires_in=" + EXPIRES_IN + "&remind_in=" + EXPIRES_IN + "&uid=" + uids.get(name));
				SkynetBackend.send(ex, 302, "text/html; charset=utf-8", "");
			} else {
				SkynetBackend.send(ex, 200, "text/html; charset=utf-8", signInPage("微博登录", "userId", "微博账号", "passwd",
						form, "POST".equals(ex.getRequestMethod()) ? "用户名或密码错误" : ""));
			}
		} else if ("oauth2/default.html".equals(path) && weiboPage(ex)) {
			SkynetBackend.send(ex, 200, "text/html; charset=utf-8", "<html><body>授权完成</body></html>");
		} else if ("sina_sns_callback".equals(path)) {
			String uid = weiboTokens.get(form.get("access_token"));
			if (!signedByTheApp(ex) || uid == null) {
				SkynetBackend.error(ex, 401, ERR_LOGIN, "登录失败");
				return true;
			}
			// the Weibo user signs in by its uid (Weibo is social type 3)
			SkynetBackend.Token at = newAccessToken(backend.identity("3:" + uid, null));
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("token_key", at.token).put("token_secret", at.secret)));
		} else if ("sns/social_login".equals(path)) {
			if (!signedByTheApp(ex) || !"2".equals(form.get("type"))) {
				SkynetBackend.error(ex, 400, 40001, "unknown social login");
				return true;
			}
			// QQ's sign-in page, under this server's qq/ prefix
			String page = "http://" + ex.getRequestHeaders().getFirst("Host") + "/qq/oauth2.0/authorize?client_id="
					+ backend.consumerKey + "&response_type=token&redirect_uri="
					+ URLEncoder.encode("auth://tauth.qq.com/tencentsns/callback", "UTF-8");
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("redirect", page).put("token_key", "").put("token_secret", "")));
		} else if ("oauth2.0/authorize".equals(path) && ex.getRequestURI().getRawPath().startsWith("/qq/")) {
			String number = form.get("u");
			String password = qqPasswords.get(number);
			if ("POST".equals(ex.getRequestMethod()) && password != null && password.equals(form.get("p"))) {
				String token = backend.hex(16);
				qqTokens.put(token, openIds.get(number));
				ex.getResponseHeaders().set("Location", form.get("redirect_uri") + "#access_token=" + token
						+ "&expires_in=" + EXPIRES_IN + "&openid=" + openIds.get(number));
				SkynetBackend.send(ex, 302, "text/html; charset=utf-8", "");
			} else {
				SkynetBackend.send(ex, 200, "text/html; charset=utf-8", signInPage("QQ登录", "u", "QQ号码", "p", form,
						"POST".equals(ex.getRequestMethod()) ? "QQ号码或密码错误" : ""));
			}
		} else if ("tencentsns/callback".equals(path)) {
			String openId = qqTokens.get(form.get("access_token"));
			JSONObject answer;
			if (openId == null) {
				answer = new JSONObject().put("status", "error").put("msg", "登录失败");
			} else {
				SkynetBackend.Token at = newAccessToken(backend.identity("2:" + openId, null));
				answer = new JSONObject().put("status", "ok").put("token_key", at.token).put("token_secret", at.secret);
			}
			ex.getResponseHeaders().set("Location", "skynet://sns/tencent|" + URLEncoder.encode(answer.toString(), "UTF-8"));
			SkynetBackend.send(ex, 302, "text/html; charset=utf-8", "");
		} else if ("activation/check".equals(path)) {
			// no player is activated here: the SDK shows its activation dialog
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "0")));
		} else if ("activation/code".equals(path)) {
			// there is no activation key here to check a code with: every code is refused
			SkynetBackend.error(ex, 400, 40106, "激活码无效");
		} else if ("sns/token_send".equals(path)) {
			String uid = weiboTokens.get(form.get("access_token"));
			if (uid == null) {
				SkynetBackend.error(ex, 401, ERR_TOKEN, "授权已失效，请重新登录微博");
				return true;
			}
			String content = form.get("content") == null ? "" : form.get("content");
			if (!posts.containsKey(uid)) {
				posts.put(uid, new ArrayList<String>());
			}
			posts.get(uid).add(content);
			Log.i(TAG, "weibo post of " + uid + ": " + content);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("success", true)));
		} else {
			return false;
		}
		return true;
	}

	private static boolean weiboPage(HttpExchange ex) {
		return ex.getRequestURI().getRawPath().startsWith("/weibo/");
	}

	/** A request signed as the SDK signs one with the app's consumer key and no token. */
	private boolean signedByTheApp(HttpExchange ex) {
		Map<String, String> oauth = SkynetBackend.parseOAuthHeader(ex.getRequestHeaders().getFirst("Authorization"));
		return backend.verify(ex, oauth, SkynetBackend.parseForm(ex.getRequestURI().getRawQuery()), null);
	}

	/** An access token of the SDK's for that user. */
	private SkynetBackend.Token newAccessToken(String userId) {
		SkynetBackend.Token at = new SkynetBackend.Token();
		at.token = backend.hex(16);
		at.secret = backend.hex(16);
		at.userId = userId;
		backend.accessTokens.put(at.token, at);
		return at;
	}

	/** A sign-in form that posts back to its own address, keeping the redirect_uri. */
	private static String signInPage(String title, String nameField, String nameLabel, String passwordField,
			Map<String, String> form, String message) {
		String redirect = form.get("redirect_uri") == null ? "" : form.get("redirect_uri").replace("\"", "&quot;");
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<form method=\"post\" action=\"authorize\">"
				+ "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect + "\">"
				+ "<p>" + message + "</p>"
				+ "<p>" + nameLabel + " <input type=\"text\" name=\"" + nameField + "\"></p>"
				+ "<p>密码 <input type=\"password\" name=\"" + passwordField + "\"></p>"
				+ "<p><input type=\"submit\" value=\"登录\"></p></form></body></html>";
	}
}
