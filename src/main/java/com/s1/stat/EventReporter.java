package com.s1.stat;

import java.util.Map;

import com.s1.lib.utils.LogUtil;

/**
 * 记下一个统计事件（事件号和参数），统计关闭时不记。
 */
public class EventReporter {

	private static final String TAG = "EventReporter";

	public static void report(String eventId, Map params) {
		// Events reported while statistics are off are dropped, not kept for later.
		if (!StatAgent.enabled) {
			return;
		}
		LogUtil.d(TAG, "event " + eventId + " app=" + StatAgent.appId + " channel=" + StatAgent.channelId
				+ " " + params);
	}
}
