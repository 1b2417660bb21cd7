// Stand-in for the game SDK backend's part for the two pay methods that pay on a web page, Tenpay's
// web pay and WeChat's H5 pay (their hosts are not ours): it adds them to the methods the backend
// offers (PaymentArea), gives an order made for one of them the address of its pay page (Tenpay:
// payment_url, a page served here showing the order, unpaid) or WeChat's deep link (H5), and answers
// the H5 pay query from the order's state. Nothing is ever paid: the orders stay unpaid.
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class WebPayArea implements SkynetBackend.Area {

	static final int TENPAY = 45;
	static final int WECHAT_H5 = 80;

	private final SkynetBackend backend;
	/** the orders made for these methods, by order id */
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

	WebPayArea(SkynetBackend backend) {
		this.backend = backend;
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof PaymentArea) {
				List<PaymentArea.Method> methods = ((PaymentArea) area).methods;
				methods.add(new PaymentArea.Method(TENPAY, 1L << 20, "财付通", 4, 2000f, 20000f));
				methods.add(new PaymentArea.Method(WECHAT_H5, 1L << 21, "微信H5支付", 4, 2000f, 20000f));
			}
		}
	}

	/** What an order of one of these methods carries: the page to pay it on. */
	void fillOrder(JSONObject order, Map<String, String> form) throws JSONException {
		String id = order.getString("id");
		int method = SkynetBackend.intParam(form, "paymethod", 0);
		if (method == TENPAY) {
			order.put("payment_url", backend.getUrl() + "payment/tenpay/pay?order_id=" + id);
		} else if (method == WECHAT_H5) {
			order.put("deepLink", "weixin://wap/pay?prepayid=wx" + id + "&package=" + order.getString("game_id"));
		} else {
			return;
		}
		orders.put(id, order);
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		if ("tenpay/pay".equals(path)) {
			JSONObject order = orders.get(form.get("order_id"));
			if (order == null || order.getInt("paymethod") != TENPAY) {
				SkynetBackend.send(ex, 404, "text/html; charset=utf-8", page("订单不存在"));
				return true;
			}
			SkynetBackend.send(ex, 200, "text/html; charset=utf-8", page("订单号：" + order.getString("id")
					+ "</p><p>金额：" + String.format(Locale.US, "%.2f", order.getDouble("amount")) + "元</p><p>"
					+ (order.getBoolean("paymentstate") ? "已支付" : "未支付")));
		} else if ("wx_html5_query".equals(path)) {
			if (user == null) {
				SkynetBackend.error(ex, 401, -10, "token invalid");
				return true;
			}
			JSONObject order = orders.get(form.get("orderId"));
			if (order == null || !user.id.equals(order.getString("player_id"))) {
				SkynetBackend.error(ex, 404, 404, "no such order");
				return true;
			}
			SkynetBackend.sendJson(ex, 200, new JSONObject().put("result",
					new JSONObject().put("status", order.getBoolean("paymentstate"))));
		} else {
			return false;
		}
		return true;
	}

	private static String page(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>财付通</title></head><body><h3>财付通支付</h3><p>" + body
				+ "</p></body></html>";
	}
}
