package com.talvetro.plugin.dlog;

import android.app.ActivityManager;
import android.content.Context;

import com.s1.lib.internal.SkynetCache;

import java.util.List;

/**
 * Whether this app's process is in the foreground (API 21 and later, where getRunningTasks no
 * longer tells it).
 */
final class ForegroundChecker {

	static boolean isForeground() {
		// Without the cache there is no context to ask, so the process counts as background.
		if (SkynetCache.get() == null) {
			return false;
		}
		Context context = SkynetCache.get().getApplicationContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null; that also counts as background.
		if (processes == null) {
			return false;
		}
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				// Only IMPORTANCE_FOREGROUND counts; a visible or service-level process does not.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
