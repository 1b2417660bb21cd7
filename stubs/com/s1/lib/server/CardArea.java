// Stand-in for the prepaid card part of the game SDK's backend (its host is not ours): the two card
// pay methods it offers this app, Yeepay's and 19pay's. A card order is made by
// SkynetBackend.createOrder like others, with the card type as its paymethod; it stays unpaid (no
// card issuer checks the card here).
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

final class CardArea implements SkynetBackend.Area {

	/** The card methods' ids and backend switch bits (payment_config.xml). */
	static final int YEEPAY = 36;
	static final int CHARGE19PAY = 37;

	CardArea(SkynetBackend backend) {
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof PaymentArea) {
				((PaymentArea) area).methods.add(new PaymentArea.Method(YEEPAY, 1L << 22, "易宝充值卡", 4, 2000f, 20000f));
				((PaymentArea) area).methods.add(new PaymentArea.Method(CHARGE19PAY, 1L << 23, "19pay充值卡", 3, 2000f, 20000f));
			}
		}
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		// no paths of its own: card orders go through payments/create
		return false;
	}
}
