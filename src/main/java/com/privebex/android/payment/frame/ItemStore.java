package com.privebex.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privebex.android.payment.frame.bean.Item;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceHelper;

import java.util.ArrayList;

/**
 * 计费点表, 读自 assets/privebex/payment/products.txt (Item 的 JSON 数组). 买过的非消耗品
 * (类型 0, 2) 按用户记在 SharedPreferences "p_purchased".
 */
final class ItemStore {

	static final String PRODUCTS = "privebex/payment/products.txt";

	private static final String TAG = "ItemStore";

	/**
	 * Static, so all ItemStore instances share one table.
	 */
	private static ArrayList<Item> cache;

	private final PaymentPlugin plugin;

	ItemStore(PaymentPlugin plugin) {
		this.plugin = plugin;
	}

	void load() {
		getAll();
	}

	static synchronized void clearCache() {
		cache = null;
	}

	synchronized ArrayList<Item> getAll() {
		if (cache == null) {
			ArrayList<Item> items = null;
			try {
				String json = ResourceHelper.get(plugin.getApplicationContext()).readAsset(PRODUCTS);
				items = new Gson().fromJson(json, new TypeToken<ArrayList<Item>>() {
				}.getType());
			} catch (Exception e) {
				Log.e(TAG, PRODUCTS + " can not be read", e);
			}
			// A read failure leaves an empty list cached. The file is not read again until
			// clearCache.
			cache = items == null ? new ArrayList<Item>() : items;
			// Ownership is read once per load, using the user_id current then. clearCache makes
			// the next getAll read it again.
			for (Item item : cache) {
				if (item.product != null && isPurchased(item.product.identifier)) {
					item.isOwned = true;
				}
			}
		}
		return cache;
	}

	/**
	 * 计费点的一份拷贝: 支付界面把订单价写进它的 item (preparePayment), 表里仍是 products.txt 的原价.
	 */
	Item findByIdentifier(String identifier) {
		Item item = find(identifier);
		// The JSON round trip gives a separate object, so changes to it never reach the cached
		// item.
		return item == null ? null : new Gson().fromJson(new Gson().toJson(item), Item.class);
	}

	private Item find(String identifier) {
		// When identifiers repeat, the first match wins.
		for (Item item : getAll()) {
			if (item.product != null && item.product.identifier.equals(identifier)) {
				return item;
			}
		}
		return null;
	}

	Item findByProductType(int type) {
		for (Item item : getAll()) {
			if (item.product != null && item.product.type == type) {
				return item;
			}
		}
		return null;
	}

	Item getByIndex(int index) {
		ArrayList<Item> items = getAll();
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	private SharedPreferences purchases() {
		return plugin.getApplicationContext().getSharedPreferences("p_purchased", Context.MODE_PRIVATE);
	}

	private static String key(String identifier) {
		// Example: user "42" and identifier "gold" give the key "42/gold".
		return AppEnvironment.getInstance().getString("user_id") + "/" + identifier;
	}

	void markPurchased(String identifier) {
		Item item = find(identifier);
		// Purchases of other types are never recorded.
		if (item != null && (item.product.type == 0 || item.product.type == 2)) {
			item.isOwned = true;
			purchases().edit().putBoolean(key(identifier), true).commit();
		}
	}

	boolean isPurchased(String identifier) {
		return purchases().getBoolean(key(identifier), false);
	}
}
