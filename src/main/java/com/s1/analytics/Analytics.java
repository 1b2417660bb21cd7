package com.s1.analytics;

import java.util.Map;

import com.s1.stat.EventReporter;

/**
 * 统计事件，交给 EventReporter。
 */
public class Analytics {

	public static void onEvent(String eventId, Map<String, Object> params) {
		EventReporter.report(eventId, params);
	}

	public static void track(String eventId) {
		// This is the same as onEvent with null params.
		EventReporter.report(eventId, null);
	}
}
