package com.privebex.android.payment.frame;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.db.DatabaseHelper;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.plugin.interfaces.PaymentInterface;

import java.util.HashMap;

/**
 * 付款成功后的收尾: 付款后才创建订单的支付方式 (needCreateOrderAfterPaid) 把订单交给后台;
 * 交不上的存进 p_pending_orders, 下次登录或启动时 restoreOrders 再交.
 */
final class PurchaseFinisher {

	private static final String TAG = "PurchaseFinisher";

	private PurchaseFinisher() {
	}

	/**
	 * Returns without doing anything for an unknown method id, or for a method that does not
	 * create its order after payment.
	 */
	static void finish(Bundle options, PaymentInterface payPlugin) {
		PaymentPlugin plugin = PaymentPlugin.getInstance();
		int methodId = options.getInt("method");
		PaymentMethod method = plugin.getMethod(methodId);
		if (method == null || !method.needCreateOrderAfterPaid) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		Bundle details = options.getBundle("order_details");
		if (details != null) {
			// Every detail is sent as its string form, so numbers become text and a null value
			// becomes "null".
			for (String key : details.keySet()) {
				params.put(key, String.valueOf(details.get(key)));
			}
		}
		params.put("product_id", options.getString("product_id"));
		// -1 marks an order that is not yet stored; if the server refuses it, send stores it for a
		// later retry.
		send(plugin.getHandler(), -1, methodId, options.getInt("order_type"), options.getFloat("price"), params);
	}

	static void restoreOrders(DatabaseHelper database, Context context) {
		if (database == null) {
			return;
		}
		// The column order matters, because send reads index 0 to 4 as id, method, order type,
		// price and params.
		Cursor c = database.rawQuery("SELECT _id, _method, _order_type, _price, _params FROM p_pending_orders", null);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				HashMap<String, Object> params = new Gson().fromJson(c.getString(4),
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				send(database, c.getLong(0), c.getInt(1), c.getInt(2), c.getFloat(3), params);
			}
		} finally {
			c.close();
		}
	}

	/**
	 * With pendingId -1, success does nothing and failure inserts a row. With a stored id, success
	 * deletes the row and failure keeps it for the next restore.
	 */
	private static void send(final DatabaseHelper database, final long pendingId, final int methodId,
			final int orderType, final float price, final HashMap<String, Object> params) {
		OrderRequester.createOrder(methodId, orderType, price, params, true, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (pendingId != -1) {
					database.execSql("DELETE FROM p_pending_orders WHERE _id = ?", new Object[] { pendingId });
				}
			}

			@Override
			public void onFail(ServerError error) {
				Log.w(TAG, "paid order not accepted: " + error);
				if (pendingId == -1) {
					database.execSql("INSERT INTO p_pending_orders(_method, _order_type, _price, _params) VALUES(?, ?, ?, ?)",
							new Object[] { methodId, orderType, price, new Gson().toJson(params) });
				}
			}
		});
	}
}
