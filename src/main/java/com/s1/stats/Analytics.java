package com.s1.stats;

import java.util.HashMap;

import com.s1.stat.EventReporter;

/**
 * 统计事件，交给 EventReporter。
 */
public class Analytics {

	public static void onEvent(String eventId, HashMap<String, ?> params) {
		// Passed on unchanged; while statistics are off EventReporter drops it.
		EventReporter.report(eventId, params);
	}
}
