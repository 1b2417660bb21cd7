package com.privebex.android.payment.frame;

import android.content.Context;
import android.util.Log;

import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;

import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * 支付帮助 (paymentprofile/help 的 {"result":{"version","content"}}) 存为 pay_help.html 和
 * pay_help_version.
 */
final class HelpContentCallback implements RequestCallback {

	private final PaymentPlugin plugin;
	private final Context context;

	HelpContentCallback(PaymentPlugin plugin, Context context) {
		this.plugin = plugin;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject help = new JSONObject(String.valueOf(result)).getJSONObject("result");
			// Content is written before version, so a failed content write leaves the old version
			// in place.
			write("pay_help.html", help.getString("content"));
			write("pay_help_version", help.getString("version"));
		} catch (Exception e) {
			Log.w("HelpContentCallback", "help not saved", e);
		}
	}

	private void write(String name, String text) throws Exception {
		// MODE_PRIVATE replaces any earlier file of the same name.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * On failure, the files from an earlier fetch stay as they are.
	 */
	@Override
	public void onFail(ServerError error) {
	}
}
