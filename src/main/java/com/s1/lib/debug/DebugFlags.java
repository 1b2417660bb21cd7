package com.s1.lib.debug;

import com.s1.lib.config.Config;
import com.s1.lib.utils.LogUtil;

/**
 * 调试开关：SkynetConfig 判断出的 DEBUG_VERSION 由这里分发给日志和 Config。
 */
public class DebugFlags {

	public static void setDebugEnabled(boolean enabled) {
		// All three are set together so the log switch and Config agree.
		LogUtil.DEBUG = enabled;
		Config.DEBUG = enabled;
		Config.debugEnabled = enabled;
	}
}
