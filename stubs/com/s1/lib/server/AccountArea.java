package com.s1.lib.server;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the account-state part of the game SDK's backend (not ours): the end of a session
 * (oauth/unauthenticate), the real-name (ID card) records (card/check_card, card/is_certification;
 * SkynetBackend's card/get_certification reads isAdult) and the anti-addiction play time of minors
 * (accounts/get_game_time, accounts/receiver_game_time). It keeps what the signed-in users submit:
 * one real-name record per user and the seconds each played per day. A user whose record makes
 * them under 18 may play MINOR_SECONDS_PER_DAY a day; others have no limit.
 */
final class AccountArea implements SkynetBackend.Area {

	/** the daily play time of a minor, in seconds (an hour and a half) */
	static final int MINOR_SECONDS_PER_DAY = 90 * 60;

	private static final int ERR_TOKEN = 40102;
	private static final int ERR_PARAMS = 40001;
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARS = "10X98765432";

	private final SkynetBackend backend;

	static final class Record {
		String name;
		String card;
		boolean adult;
	}

	/** real-name records by user id */
	private final Map<String, Record> records = new HashMap<String, Record>();
	/** seconds played by "<user id>:<day, local midnight in seconds>" */
	private final Map<String, Integer> played = new HashMap<String, Integer>();

	AccountArea(SkynetBackend backend) {
		this.backend = backend;
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if (!"oauth/unauthenticate".equals(path) && !"card/check_card".equals(path) && !"card/is_certification".equals(path)
				&& !"accounts/get_game_time".equals(path) && !"accounts/receiver_game_time".equals(path)) {
			return false;
		}
		if (user == null) {
			SkynetBackend.error(ex, 401, ERR_TOKEN, "token invalid");
			return true;
		}
		if ("oauth/unauthenticate".equals(path)) {
			String playerId = form.get("playerId");
			if (playerId != null && playerId.length() > 0 && !playerId.equals(user.id)) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "playerId is not the signed-in user");
				return true;
			}
			// the session ends: the access token that signed this request is no longer valid
			backend.accessTokens.remove(SkynetBackend.parseOAuthHeader(ex.getRequestHeaders().getFirst("Authorization"))
					.get("oauth_token"));
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("player_id", user.id)));
		} else if ("card/is_certification".equals(path)) {
			boolean certified = records.containsKey(user.id);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("code", certified ? "101" : "100")
					.put("msg", certified ? "已实名认证" : "未实名认证"));
		} else if ("card/check_card".equals(path)) {
			checkCard(ex, form, user);
		} else if ("accounts/get_game_time".equals(path)) {
			JSONObject result = new JSONObject().put("error_code", 0);
			Record record = records.get(user.id);
			if (record != null && !record.adult) {
				Integer today = played.get(user.id + ":" + today());
				result.put("time", String.valueOf(Math.max(0, MINOR_SECONDS_PER_DAY - (today == null ? 0 : today))));
			} else {
				// no limit: no time
				result.put("time", "");
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", result));
		} else {
			int time = SkynetBackend.intParam(form, "time", -1);
			String date = form.get("date");
			if (time < 0 || date == null || date.length() == 0) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "time and date are required");
				return true;
			}
			// each upload is the time of one stretch of play
			String key = user.id + ":" + date;
			Integer before = played.get(key);
			played.put(key, (before == null ? 0 : before) + time);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("time", played.get(key))));
		}
		return true;
	}

	/** The user's real name and ID card number (card: Base64), or another document (othercard) with its birthday. */
	private void checkCard(HttpExchange ex, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		String name = form.get("name") == null ? "" : URLDecoder.decode(form.get("name"), "UTF-8").trim();
		String encoded = form.get("card") != null ? form.get("card") : form.get("othercard");
		String card = encoded == null ? "" : new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8").trim();
		Date birthday = form.get("card") != null ? birthdayOfIdCard(card) : parse("yyyy-MM-dd", form.get("birthday"));
		String refused = name.length() == 0 ? "请输入真实姓名" : card.length() == 0 ? "请输入证件号码"
				: birthday == null ? (form.get("card") != null ? "身份证号码有误" : "请输入正确的出生日期") : null;
		if (refused != null) {
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("code", "1").put("msg", refused).put("is_adult", "0"));
			return;
		}
		Record record = new Record();
		record.name = name;
		record.card = card;
		Calendar adultFrom = Calendar.getInstance();
		adultFrom.setTime(birthday);
		adultFrom.add(Calendar.YEAR, 18);
		record.adult = !adultFrom.getTime().after(new Date());
		records.put(user.id, record);
		SkynetBackend.sendJson(ex, 200, new JSONObject().put("code", "0").put("msg", "实名认证成功")
				.put("is_adult", record.adult ? "1" : "0"));
	}

	/** "1" when the user's real-name record makes them 18 or older, else "0" (also with no record). */
	static String isAdult(SkynetBackend backend, SkynetBackend.User user) {
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof AccountArea && user != null) {
				Record record = ((AccountArea) area).records.get(user.id);
				return record != null && record.adult ? "1" : "0";
			}
		}
		return "0";
	}

	/**
	 * The birthday of a mainland ID card number: 18 characters (17 digits, then the check
	 * character of GB 11643) or the older 15 digits (born 19yy); null when the number is not one.
	 */
	static Date birthdayOfIdCard(String card) {
		if (card.matches("\\d{15}")) {
			return parse("yyyyMMdd", "19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[0-9Xx]")) {
			return null;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		if (Character.toUpperCase(card.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) {
			return null;
		}
		return parse("yyyyMMdd", card.substring(6, 14));
	}

	/** The date, if it is one and not in the future. */
	private static Date parse(String pattern, String text) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			Date date = format.parse(text);
			return date.after(new Date()) ? null : date;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Today's local midnight in seconds, as the SDK dates its uploads. */
	private static String today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return String.valueOf(c.getTimeInMillis() / 1000L);
	}
}
