package com.s1.lib.utils;

/**
 * 记录本次运行中 SDK 初始化与用户登录的时间。
 */
public class SessionMonitor {

	private static final String TAG = "SessionMonitor";

	private static SessionMonitor instance;

	private long appInitTime;
	private long userLoginTime;

	public static synchronized SessionMonitor getInstance() {
		if (instance == null) {
			instance = new SessionMonitor();
		}
		return instance;
	}

	public void onAppInit() {
		// Each call overwrites the earlier time, so only the latest init and login are kept.
		appInitTime = System.currentTimeMillis();
		LogUtil.d(TAG, "app init at " + appInitTime);
	}

	public void onUserLogin() {
		userLoginTime = System.currentTimeMillis();
		// The gap since init is added only after onAppInit has run; until then appInitTime is 0
		// and the gap is left out.
		LogUtil.d(TAG, "user login at " + userLoginTime
				+ (appInitTime > 0 ? ", " + (userLoginTime - appInitTime) + "ms after init" : ""));
	}
}
