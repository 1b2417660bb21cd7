// Stand-in for the game SDK backend's part for the pay methods that hand over to an outside payment
// app (UnionPay, PayEco, WeChat pay, ipaynow WeChat, China Telecom, China Unicom): it adds them to
// the methods the backend offers (PaymentArea) and gives an order made for one of them what that
// method's app needs to start (UnionPay's transaction number, PayEco's order request, ipaynow's
// request, WeChat's prepay fields). Nothing is ever paid: the orders stay unpaid.
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayMethodsArea implements SkynetBackend.Area {

	static final int UPMP = 23;
	static final int YLPAY = 44;
	static final int WECHAT = 79;
	static final int IPAYNOW_WECHAT = 41;
	static final int TELECOM = 27;
	static final int UNICOM = 89;

	PayMethodsArea(SkynetBackend backend) {
		for (SkynetBackend.Area area : backend.areas) {
			if (area instanceof PaymentArea) {
				List<PaymentArea.Method> methods = ((PaymentArea) area).methods;
				methods.add(new PaymentArea.Method(UPMP, 0x8L, "银联支付", 9, 2000f, 20000f));
				methods.add(new PaymentArea.Method(WECHAT, 0x80L, "微信支付", 7, 2000f, 20000f));
				methods.add(new PaymentArea.Method(IPAYNOW_WECHAT, 0x100L, "银联微信支付", 6, 2000f, 20000f));
				methods.add(new PaymentArea.Method(TELECOM, 0x10L, "电信支付", 5, 500f, 1000f));
				methods.add(new PaymentArea.Method(YLPAY, 1L << 34, "易联支付", 8, 2000f, 20000f));
				// China Unicom pays a product's own billing code (its payConfig), not the charge page's amounts
				methods.add(new PaymentArea.Method(UNICOM, 0x20L, "联通支付", 4, 500f, 1000f));
				((PaymentArea) area).productOnly.add(UNICOM);
			}
		}
	}

	/** What the order of the method it names carries for that method's payment app. */
	static void fillOrder(JSONObject order, Map<String, String> form) throws JSONException {
		String id = order.getString("id");
		switch (SkynetBackend.intParam(form, "paymethod", 0)) {
		case UPMP:
			// UnionPay's transaction number for this order
			order.put("extra", String.format("%021d", Long.parseLong(id)));
			break;
		case YLPAY:
			// PayEco's order request: accepted (RetCode 0000), for the plug-in version the client named
			order.put("extra", new JSONObject().put("RetCode", "0000").put("RetMsg", "")
					.put("Version", form.get("payeco_version")).put("MerchOrderId", id)
					.put("Amount", String.format(Locale.US, "%.2f", order.getDouble("amount")))
					.put("TradeTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
					.toString());
			break;
		case IPAYNOW_WECHAT:
			// ipaynow's WeChat request for this order (amount in fen, channel 13 WeChat)
			order.put("payment_params", "appId=" + order.getString("game_id") + "&mhtOrderNo=" + id
					+ "&mhtOrderAmt=" + Math.round(order.getDouble("amount") * 100) + "&mhtCurrencyType=156&payChannelType=13");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean serve(HttpExchange ex, String path, Map<String, String> form, SkynetBackend.User user)
			throws IOException, JSONException {
		return false;
	}
}
