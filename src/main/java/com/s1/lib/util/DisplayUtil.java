package com.s1.lib.util;

import android.content.Context;

import com.s1.lib.utils.DeviceInfo;

/**
 * 屏幕密度，同 DeviceInfo.getDensity。
 */
public class DisplayUtil {

	public static float getDensity(Context context) {
		// Same value as DeviceInfo.getDensity. A density of 2.0 means 1 dp is 2 px.
		return DeviceInfo.getDensity(context);
	}
}
