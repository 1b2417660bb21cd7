// Stand-in for the coin balance ("乐逗币") part of the game SDK's backend (its host is not ours): the
// coin pay method it offers and a balance per user, 0 unless a test sets it; the balance goes out with
// the payment profile (PaymentArea). Coin orders are made by SkynetBackend.createOrder like others.
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class CoinArea implements SkynetBackend.Area {

	/** The coin method's id and backend switch bit (payment_config.xml). */
	static final int METHOD_ID = 132;
	static final long FLAG = 0x100000000L;

	private final SkynetBackend backend;
	/** coins by user id */
	private final Map<String, Float> balances = new HashMap<String, Float>();

	CoinArea(SkynetBackend backend) {
		this.backend = backend;
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof PaymentArea) {
				((PaymentArea) area).methods.add(new PaymentArea.Method(METHOD_ID, FLAG, "乐逗币", 5, 2000f, 20000f));
			}
		}
	}

	/** The coin area of that backend. */
	public static CoinArea of(SkynetBackend backend) {
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof CoinArea) {
				return (CoinArea) area;
			}
		}
		return null;
	}

	/** Sets the coins of the user with that login name. */
	public synchronized void setBalance(String name, float coins) {
		balances.put(backend.identities.get("name:" + name), coins);
	}

	synchronized float balance(SkynetBackend.User user) {
		Float coins = user == null ? null : balances.get(user.id);
		return coins == null ? 0f : coins;
	}

	/** The balance as the payment profile gives it. */
	static String balanceOf(SkynetBackend backend, SkynetBackend.User user) {
		CoinArea coins = of(backend);
		float balance = coins == null ? 0f : coins.balance(user);
		return balance == (int) balance ? String.valueOf((int) balance) : String.valueOf(balance);
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		// no paths of its own: the balance is read through the payment profile
		return false;
	}
}
