package com.privebex.android.payment.frame.support;

import com.privebex.lib.util.LogUtil;

/**
 * 短信计费结果的统计 (写一行日志, 标签 PayStats).
 */
public final class StatsReporter {

	private StatsReporter() {
	}

	/**
	 * Only writes a log line; nothing is sent.
	 */
	public static void report(int smsState, int methodId, float amount) {
		LogUtil.i("PayStats", "sms state " + smsState + " method " + methodId + " amount " + amount);
	}
}
