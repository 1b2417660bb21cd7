/*
 * Handles the server reply to an achievement unlock request. On success it may show an unlock
 * toast and then refreshes account info. On failure it may show the error and saves the
 * achievement id, key and progress through OfflineStore. Toasts are suppressed whenever isGameBack
 * is set.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

/*
 * 解锁成就的请求回调
 * 
 */
final class AchievementUnlockCallback implements ResponseCallback {

	final UserPlugin p;
	final boolean isGameBack;
	final float achievementProgress;
	final String achievementId, achievementKey;

	AchievementUnlockCallback(UserPlugin p, float progress, boolean isGameBack,
			String achievementId, String achievementKey) {

		this.p = p;
		this.isGameBack = isGameBack;
		this.achievementProgress = progress;
		this.achievementId = achievementId;
		this.achievementKey = achievementKey;
	}

	@Override
	public void onSuccess(Object data) {
		// The toast is shown only for a full unlock, at progress 1.0 or above; at 0.5 it is
		// skipped, but the account refresh below runs either way.
		if (achievementProgress >= 1f) {
			// make toast
			if (!isGameBack) {
				p.makeToast(p.getString("unlock_achievement_suc"));
			}
		}

		// refresh account info
		p.getAccountInfo(null, false, false);
	}

	@Override
	public void onFail(ServerError err) {
		// make toast
		if (!"has_got_before".equals(err.toString())) {
			if (!isGameBack) {
				p.makeToast(err.toString());
			}
		}

		// 保存接口请求结果到本地
		OfflineStore.getInstance().saveAchievement(achievementId,
				achievementKey, achievementProgress);
	}
}
