// Stand-in for the game SDK backend's UnionPay quick pay part (the ipaynow card binding behind it; its
// hosts are not ours): it offers the quick pay method (PaymentArea), sends a code to the phone a card is
// bound with (logged, as no SMS goes out), binds a card when the bind request, encrypted with the public
// key the app ships (string publicKey), carries the code sent to that card's phone, lists the user's
// bound cards, and refuses every payment: no bank is behind it, so orders stay unpaid.
package com.s1.lib.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QuickPayArea implements SkynetBackend.Area {

	/** The quick pay method's id and backend switch bit (payment_config.xml). */
	static final int METHOD_ID = 56;
	static final long FLAG = 1L << 35;

	private static final int ERR_PARAMS = 40001;
	private static final int ERR_CODE = 40105;
	private static final int ERR_CARD = 40301;
	private static final int ERR_NOT_PAID = 40302;

	/** The private half of the key pair whose public half the app ships as its string publicKey (PKCS#8). */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMPIplvKltsz7IR5k+b0q5sZO8/yOQNagA0n1PI5BJ3v"
			+ "KEqICa783pXRGzwTcQvkOsavAYD+CeI2p+EC4EJ92q64a2D0rlYB512xRX4ZFTYRh1HhX9A6OjhmB89Dr3oGXgerDRlH"
			+ "FHUfV4z3oA/x2jWetn+d4edcxfONqNmAUr8dAgMBAAECgYBk96eDkxj1dvO05hY2d1vAouTLuvlYF2YOYspZGLqe0GWQ"
			+ "+lM0IUiRLsPC2avlHBCLwlkeMuTZ+qHdUuRgphMOPTddFcmJ+giF5oBZFz0zMrVrXuIDXIaS4xbqG54yNHUU6kmiGUI1"
			+ "Ym+lb6/qbaPpKntk7k0QM0sJtmLmGCKAwQJBAOB8cGoPcA5CqZjTOJeKOINaUw2A0+XCP/dABYcESz1ZAO1+IrIXc9rM"
			+ "T+wqcH5MoECbtgr8OEzNR9A4pRSlj5UCQQDfRLXBXSOUlKlRIaMsoa4ZuNlJWtcyM9XhfSQFG6oEFx5oX1j3g5EtPLka"
			+ "gdT5vSEocXkySw5UpZJqX2atNK9pAkEAh7cTqzs8DpMEv2zrKMqakebYkTBSavQ+AbfF37Ob3THi2rHIPgzpsNyWcPvT"
			+ "WLfwpj69FvUXAG+Wu+6S9uGE5QJAfSWnd4Z8jikyKx7etwK9cv+RFDQOEb7KcUVS7mYOS5Kl4b0oQj0GIEQ8QWZq+b2Q"
			+ "m3nXhGBb3Qid5HArPoUcmQJBAMkfXFwbcnqS2uW89+ScbT2TLgv57nLvWB0t7KsUWNaQ7TCdWUvk/I83ILuzzdqzF8hG"
			+ "6yLWun40gqCq5aYhkCs=";

	private final SkynetBackend backend;
	/** bound cards by user id: {identifyCode, bankCardNum} */
	private final Map<String, List<JSONObject>> cards = new HashMap<String, List<JSONObject>>();

	QuickPayArea(SkynetBackend backend) {
		this.backend = backend;
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof PaymentArea) {
				((PaymentArea) area).methods.add(new PaymentArea.Method(METHOD_ID, FLAG, "银联快捷支付", 4, 2000f, 20000f));
			}
		}
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if (!path.startsWith("ipay_now_")) {
			return false;
		}
		if (user == null) {
			SkynetBackend.error(ex, 401, -10, "token invalid");
			return true;
		}
		List<JSONObject> bound = cards.get(user.id);
		if (bound == null) {
			bound = new ArrayList<JSONObject>();
			cards.put(user.id, bound);
		}
		if ("ipay_now_cards".equals(path)) {
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", new JSONArray(bound)));
		} else if ("ipay_now_verify_code".equals(path)) {
			String phone = form.get("phone");
			if (phone == null || phone.length() == 0) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "手机号输入有误");
				return true;
			}
			String code = String.valueOf(100000 + backend.random.nextInt(900000));
			backend.codes.put(phone, code);
			// no SMS here: the code is in the log
			Log.i("SkynetBackend", "code for " + phone + ": " + code);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result", "success"));
		} else if ("ipay_now_bind_card".equals(path)) {
			Map<String, String> card = decrypt(form.get("content"));
			String number = card == null ? null : card.get("bankCardNum");
			if (number == null || number.length() < 8 || card.get("idcard") == null || card.get("cardName") == null) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "绑卡信息有误");
				return true;
			}
			String code = backend.codes.get(card.get("mobile"));
			if (code == null || !code.equals(card.get("smsCode"))) {
				SkynetBackend.error(ex, 400, ERR_CODE, "验证码错误");
				return true;
			}
			backend.codes.remove(card.get("mobile"));
			JSONObject boundCard = new JSONObject().put("identifyCode", backend.hex(8))
					.put("bankCardNum", number.substring(0, 4) + "****" + number.substring(number.length() - 4));
			bound.add(boundCard);
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("identifyCode", boundCard.getString("identifyCode"))));
		} else if ("ipay_now_payment".equals(path)) {
			JSONObject order = backend.orders.get(form.get("order_id"));
			if (order == null || !user.id.equals(order.getString("player_id"))) {
				SkynetBackend.error(ex, 400, ERR_PARAMS, "订单不存在");
				return true;
			}
			boolean known = false;
			for (JSONObject c : bound) {
				known |= c.getString("identifyCode").equals(form.get("identify_code"));
			}
			if (!known) {
				SkynetBackend.error(ex, 400, ERR_CARD, "银行卡未绑定");
				return true;
			}
			// no bank behind the stand-in takes the money: the order stays unpaid
			SkynetBackend.error(ex, 400, ERR_NOT_PAID, "支付未完成");
		} else {
			return false;
		}
		return true;
	}

	/** The k=v&... text of the RSA chunks (Base64, joined by |), or null when it does not decrypt. */
	private static Map<String, String> decrypt(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			StringBuilder text = new StringBuilder();
			for (String chunk : content.split("\\|")) {
				text.append(new String(cipher.doFinal(Base64.getDecoder().decode(chunk)), "UTF-8"));
			}
			Map<String, String> fields = new HashMap<String, String>();
			for (String pair : text.toString().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			return fields;
		} catch (Exception e) {
			Log.w("SkynetBackend", "bind content does not decrypt: " + e);
			return null;
		}
	}
}
