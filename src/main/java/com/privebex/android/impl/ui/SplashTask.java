package com.privebex.android.impl.ui;

/**
 * 闪屏放完后要做的事: 启动游戏 (字符串 g_class_name 指定的 Activity) 并关闭闪屏.
 */
final class SplashTask implements Runnable {

	private final SkynetSplashActivity activity;

	SplashTask(SkynetSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// If the splash is already finishing, the game is not started.
		if (!activity.isFinishing()) {
			activity.startGameAndFinish();
		}
	}
}
