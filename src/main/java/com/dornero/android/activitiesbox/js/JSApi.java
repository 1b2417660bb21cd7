/*
 * Requests the web page can make by name; each receives the action map parsed by WebJs.action.
 */
package com.dornero.android.activitiesbox.js;

import com.s1.lib.internal.ProguardMethod;

import java.util.Map;

public abstract interface JSApi extends ProguardMethod {
	public abstract void get(Map<String, Object> params);

	public abstract void post(Map<String, Object> params);
}
