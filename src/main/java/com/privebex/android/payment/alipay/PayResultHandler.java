package com.privebex.android.payment.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.s1.lib.plugin.PluginResult;

/**
 * 支付宝的答复 (resultStatus={N};memo={..};result={..}) 在主线程交给插件: 9000 已付款 OK,
 * 8000 处理中 WAIT, 6001 玩家取消 CANCEL, 其他 ERROR.
 */
final class PayResultHandler extends Handler {

	private final AlipayPlugin plugin;

	PayResultHandler(AlipayPlugin plugin) {
		super(Looper.getMainLooper());
		this.plugin = plugin;
	}

	@Override
	public void handleMessage(Message msg) {
		// valueOf turns a null obj into the text "null". That text has no fields, so it ends as
		// ERROR.
		String answer = String.valueOf(msg.obj);
		String resultStatus = field(answer, "resultStatus");
		PluginResult.Status status;
		if ("9000".equals(resultStatus)) {
			status = PluginResult.Status.OK;
		} else if ("8000".equals(resultStatus)) {
			status = PluginResult.Status.WAIT;
		} else if ("6001".equals(resultStatus)) {
			status = PluginResult.Status.CANCEL;
		} else {
			status = PluginResult.Status.ERROR;
		}
		plugin.doCallBack(status, resultStatus);
	}

	/** name={value} 中的 value; 没有时为 null */
	static String field(String answer, String name) {
		int start = answer.indexOf(name + "={");
		if (start < 0) {
			return null;
		}
		// Skips the name and "={". For "resultStatus={9000}" the value starts at 14 and ends
		// before "}", giving "9000".
		start += name.length() + 2;
		int end = answer.indexOf("}", start);
		// A value that contains "}" is cut at the first one.
		return end < 0 ? null : answer.substring(start, end);
	}
}
