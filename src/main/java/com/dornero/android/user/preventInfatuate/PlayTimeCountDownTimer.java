/*
 * Counts play time up by one second per tick into the manager's gameTimeSeconds while the allowed
 * total counts down. It saves progress to preferences at every 900-second boundary, warns when 30
 * minutes remain, and at the end shows the no-time dialog and reports OK to the manager's handler.
 */
package com.dornero.android.user.preventInfatuate;

import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.utils.LogUtil;

final class PlayTimeCountDownTimer extends CountDownTimer {

	final int totalSeconds;
	
	final PreventInfatuateManager outer;

	public PlayTimeCountDownTimer(PreventInfatuateManager outer, long millisInFuture, long countDownInterval, int totalSeconds) {
		super(millisInFuture, 1000);
		this.outer = outer;
		this.totalSeconds = totalSeconds;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		outer.gameTimeSeconds++;
		// Saves when the remaining time is a multiple of 900, so with totalSeconds 1000 it saves
		// at 100 and 1000 seconds played; flag true marks the saved time as not yet uploaded.
		if ((totalSeconds - outer.gameTimeSeconds) % 900 == 0) {
			SharedPreferences.Editor editor = outer.prefs.edit();
			editor.putInt("time", outer.gameTimeSeconds);
			long date = PreventInfatuateManager.getTodayTimestamp();
			editor.putLong("date", date);
			editor.putBoolean("flag", true);
			editor.commit();
		}
		// With totalSeconds 3600 this fires when gameTimeSeconds reaches 1800.
		if (totalSeconds - outer.gameTimeSeconds == 60 * 30) {
			new PreventInfatuateDialog(outer.activity, outer.userPlugin.getString("string_surplus_time_notice")).show();
		}
	}

	@Override
	public void onFinish() {
		LogUtil.d("PreventInfatuate", "倒计时结束");
		outer.gameTimeSeconds++;
		new PreventInfatuateDialog(outer.activity, outer.userPlugin.getString("string_no_game_time")).show();
		if (outer.resultHandler != null) {
			outer.resultHandler.onHandlePluginResult(new PluginResult(Status.OK));
		}

	}
}
