package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user centre's part of the SDK backend stand-in (SkynetBackend): renaming an account, binding
 * a phone, a security question or a third-party sign-in to it, and finding a lost password again by the bound phone (the
 * code sent by accounts/getCode) or by the security question. Everything is computed from the users
 * the backend holds; the signed-in user is the one whose access token signed the request.
 */
final class UserCenterArea implements SkynetBackend.Area {

	private static final int ERR_TOKEN = 40102;
	private static final int ERR_PASSWORD = 40103;
	private static final int ERR_TAKEN = 40104;
	private static final int ERR_CODE = 40105;
	private static final int ERR_PARAMS = 40001;
	private static final int ERR_NO_USER = 40401;

	private final SkynetBackend backend;

	UserCenterArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("accounts/updateUserName".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
				return true;
			}
			String name = form.get("user_name");
			if (name == null || name.length() == 0) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "user_name missing");
				return true;
			}
			String holder = backend.identities.get("name:" + name);
			if (holder != null && !holder.equals(user.id)) {
				// a name another account holds: the answer suggests a free one
				String free = name;
				for (int i = 1; backend.identities.containsKey("name:" + free); i++) {
					free = name + i;
				}
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("user_name", free)));
				return true;
			}
			if (user.id.equals(backend.identities.get("name:" + user.nickname))) {
				backend.identities.remove("name:" + user.nickname);
			}
			backend.identities.put("name:" + name, user.id);
			user.nickname = name;
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "success")));
			return true;
		}
		if ("accounts/accountBind".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
				return true;
			}
			if ("sns".equals(form.get("type"))) {
				// a third-party sign-in (the session it got here) joins this account: its social id
				// signs in to this account from now on
				SkynetBackend.Token session = backend.accessTokens.get(form.get("token_key"));
				if (session == null) {
					SkynetBackend.error(ex, 400, ERR_PARAMS, "第三方账号未登录");
					return true;
				}
				for (Map.Entry<String, String> identity : backend.identities.entrySet()) {
					if (identity.getValue().equals(session.userId) && !identity.getKey().startsWith("name:")
							&& !identity.getKey().startsWith("phone:")) {
						identity.setValue(user.id);
					}
				}
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "success")));
				return true;
			}
			String password = form.get("password");
			if (user.password != null && !user.password.equals(password)) {
				SkynetBackend.error(ex, 400, ERR_PASSWORD, "账号密码错误");
				return true;
			}
			if ("mb".equals(form.get("type"))) {
				String question = form.get("security_question");
				String answer = form.get("security_answer");
				if (question == null || question.length() == 0 || answer == null || answer.length() == 0) {
					SkynetBackend.error(ex, 400, ERR_PARAMS, "请输入密保问题和答案");
					return true;
				}
				user.question = question;
				user.answer = answer;
			} else {
				String mobile = form.get("mobile");
				if (!codeMatches(mobile, form.get("code"))) {
					SkynetBackend.error(ex, 400, ERR_CODE, "验证码错误");
					return true;
				}
				String holder = backend.identities.get("phone:" + mobile);
				if (holder != null && !holder.equals(user.id)) {
					SkynetBackend.error(ex, 400, ERR_TAKEN, "手机号已绑定其他账号");
					return true;
				}
				backend.codes.remove(mobile);
				if (user.phone != null) {
					backend.identities.remove("phone:" + user.phone);
				}
				user.phone = mobile;
				backend.identities.put("phone:" + mobile, user.id);
			}
			// an account without a password (a guest) keeps the one it gave here
			user.password = password;
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "success")));
			return true;
		}
		if ("account/getProtectInfo".equals(path)) {
			SkynetBackend.User named = named(form.get("name"));
			if (named == null) {
				SkynetBackend.error(ex, 400, ERR_NO_USER, "账号不存在");
				return true;
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject()
					.put("mobile", named.phone == null ? "" : named.phone)
					.put("security_question", named.question == null ? "" : named.question)));
			return true;
		}
		if ("accounts/security_question".equals(path)) {
			SkynetBackend.User named = named(form.get("name"));
			if (named == null || !answers(named, form)) {
				SkynetBackend.error(ex, 400, ERR_PASSWORD, "密保问题或答案错误");
				return true;
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "success")));
			return true;
		}
		if ("accounts/getPassword".equals(path)) {
			String password = form.get("password");
			if (password == null || password.length() == 0) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "请输入新密码");
				return true;
			}
			SkynetBackend.User named;
			if ("mb".equals(form.get("type"))) {
				named = named(form.get("name"));
				if (named == null || !answers(named, form)) {
					SkynetBackend.error(ex, 400, ERR_PASSWORD, "密保问题或答案错误");
					return true;
				}
			} else {
				String mobile = form.get("mobile");
				String id = backend.identities.get("phone:" + mobile);
				named = id == null ? null : backend.users.get(id);
				if (named == null) {
					SkynetBackend.error(ex, 400, ERR_NO_USER, "该手机号未绑定账号");
					return true;
				}
				if (!codeMatches(mobile, form.get("code"))) {
					SkynetBackend.error(ex, 400, ERR_CODE, "验证码错误");
					return true;
				}
				backend.codes.remove(mobile);
			}
			named.password = password;
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("status", "success")));
			return true;
		}
		return false;
	}

	private boolean codeMatches(String phone, String code) {
		String sent = phone == null ? null : backend.codes.get(phone);
		return sent != null && sent.equals(code);
	}

	/** The user that signs in by this name or phone, or null. */
	private SkynetBackend.User named(String name) {
		String id = backend.identities.get("name:" + name);
		if (id == null) {
			id = backend.identities.get("phone:" + name);
		}
		return id == null ? null : backend.users.get(id);
	}

	private static boolean answers(SkynetBackend.User user, Map<String, String> form) {
		return user.question != null && user.question.equals(form.get("security_question"))
				&& user.answer != null && user.answer.equals(form.get("security_answer"));
	}
}
