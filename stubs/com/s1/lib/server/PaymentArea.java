// Stand-in for the payment part of the game SDK's backend (its host is not ours): the pay methods
// this app offers, their priorities and limits, the gift activities, the payment profile and the
// Alipay merchant, the redeem codes its operator issues (payments/redeem_issue, the operator's side,
// not the SDK's: form code and gift). Orders themselves are made by SkynetBackend.createOrder and stay unpaid.
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaymentArea implements SkynetBackend.Area {

	/** A pay method the backend offers this app. */
	static final class Method {
		final int id;
		final long flag;
		final String name;
		final int priority;
		final float dayLimit;
		final float monthLimit;

		Method(int id, long flag, String name, int priority, float dayLimit, float monthLimit) {
			this.id = id;
			this.flag = flag;
			this.name = name;
			this.priority = priority;
			this.dayLimit = dayLimit;
			this.monthLimit = monthLimit;
		}
	}

	/** Amounts (yuan) the charge page offers with each method. */
	private static final int[] AMOUNTS = { 10, 30, 50, 100, 500 };

	private final SkynetBackend backend;

	final List<Method> methods = new ArrayList<Method>();

	/** Ids of methods that pay a product's own billing code only: the charge page does not list them. */
	final Set<Integer> productOnly = new HashSet<Integer>();

	/** Redeem codes its operator has issued and no player has redeemed yet (code -> gift). */
	final Map<String, String> redeemCodes = new HashMap<String, String>();

	/** Third-pay (withhold) agreements: user id + "/" + method id -> "signed", or the sign ack it waits for. */
	final Map<String, String> agreements = new HashMap<String, String>();

	private int nextAck = 1;

	PaymentArea(SkynetBackend backend) {
		this.backend = backend;
		// the one method it offers: Alipay (id 31, flag bit 6)
		methods.add(new Method(31, 0x40L, "支付宝", 10, 2000f, 20000f));
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("payments/priority".equals(path)) {
			long code = 0;
			int[] priority = new int[64];
			for (Method m : methods) {
				code |= m.flag;
				priority[Long.numberOfTrailingZeros(m.flag)] = m.priority;
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("code", Long.toHexString(code)).put("priority", new JSONArray(priority))));
		} else if ("payments/limit".equals(path)) {
			JSONArray limits = new JSONArray();
			for (Method m : methods) {
				limits.put(new JSONObject().put("id", "0x" + Long.toHexString(m.flag))
						.put("day_amount", m.dayLimit).put("month_amount", m.monthLimit));
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", limits));
		} else if ("payments/givens".equals(path)) {
			// no gift activity is held for this app
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject()));
		} else if ("payments/alipay_company".equals(path)) {
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("company", 0)));
		} else if ("payments/redeem_issue".equals(path)) {
			String code = form.get("code");
			String gift = form.get("gift");
			if (code == null || code.length() == 0 || gift == null || gift.length() == 0) {
				SkynetBackend.error(ex, 400, 40001, "code and gift are required");
				return true;
			}
			redeemCodes.put(code, gift);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("code", code)));
		} else if ("payments/redeem".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, -10, "token invalid");
				return true;
			}
			String gift = redeemCodes.remove(form.get("code"));
			if (gift == null) {
				SkynetBackend.error(ex, 400, 400, "兑换码无效");
			} else {
				SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject().put("gift", gift)));
			}
		} else if (path.startsWith("payments/agreement_")) {
			if (user == null) {
				SkynetBackend.error(ex, 401, -10, "token invalid");
				return true;
			}
			String key = user.id + "/" + form.get("paymethod");
			String state = agreements.get(key);
			if ("payments/agreement_sign".equals(path)) {
				if (!"signed".equals(state)) {
					// the ack goes to the player's phone; no SMS is sent here, so it is logged
					state = "ack" + (nextAck++);
					agreements.put(key, state);
					android.util.Log.i("SkynetBackend", "sign ack for " + form.get("phone") + ": " + state);
				}
			} else if ("payments/agreement_verify".equals(path)) {
				if (state == null || !state.equals(form.get("sign_ack"))) {
					SkynetBackend.error(ex, 400, 400, "验证失败");
					return true;
				}
				agreements.put(key, "signed");
			} else if ("payments/agreement_unsign".equals(path)) {
				agreements.remove(key);
			} else if (!"payments/agreement_query".equals(path)) {
				return false;
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONObject()
					.put("paymethod", SkynetBackend.intParam(form, "paymethod", 0))
					.put("signed", "signed".equals(agreements.get(key)))));
		} else if ("paymentprofileV2".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, -10, "token invalid");
				return true;
			}
			JSONArray list = new JSONArray();
			for (Method m : methods) {
				if (productOnly.contains(m.id)) {
					continue;
				}
				list.put(new JSONObject().put("identifier", m.id).put("flag", Long.toHexString(m.flag))
						.put("name", m.name).put("list_values", new JSONArray(AMOUNTS))
						.put("support_values", new JSONArray(AMOUNTS)).put("max_value", m.dayLimit)
						.put("default_value", AMOUNTS[0]));
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("balance", CoinArea.balanceOf(backend, user)).put("result", list));
		} else {
			return false;
		}
		return true;
	}
}
