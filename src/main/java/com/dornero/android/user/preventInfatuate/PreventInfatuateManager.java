/*
 * Runs the play-time limit flow: setResultHandler first re-uploads any saved play time still
 * marked unsent, then fetches today's remaining seconds and either shows a no-time notice, starts
 * a PlayTimeCountDownTimer, or shows a notice for server codes 1 and 2. The preference keys time,
 * date and flag are shared with the timer; flag true means the stored time has not been confirmed
 * as uploaded.
 */
package com.dornero.android.user.preventInfatuate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.impl.UserPlugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 游戏防沉迷相关流程
 * 还设计游戏倒计时
 * 
 */
public final class PreventInfatuateManager {
	
	/** 防沉迷 sharedPrefrence */
	public static final String PREF_NAME = "preventInfatuate";

	private final String TAG = "PreventInfatuate";
	
	private static PreventInfatuateManager instance;

	SharedPreferences prefs;

	Activity activity;

	PluginResultHandler resultHandler;

	/** 当前的游戏使用时间，以秒为单位 */
	int gameTimeSeconds;

	PopupWindow tipWindow;

	UserPlugin userPlugin;

	private PreventInfatuateManager(Activity activity) {
		this.activity = activity;
		this.prefs = SkynetCache.get().getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		this.userPlugin = UserPlugin.getInstance();
	}

	/**
	 * Creates the singleton on the first call; later calls return it unchanged, keeping the first
	 * activity.
	 */
	public static PreventInfatuateManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new PreventInfatuateManager(activity);
		}
		return instance;
	}
	
	/**
	 * 防沉迷
	 */
	public void setResultHandler(PluginResultHandler resultHandler) {
		this.resultHandler = resultHandler;
		syncGameTime();
	}

	/**
	 * 提交上次保存的游戏时间，然后获取剩余游戏时间并开始倒计时
	 */
	private void syncGameTime() {
		// flag defaults to true and is cleared only when an upload handler runs, which
		// UploadGameTimeCallback does only on success, so a failed upload is retried here the next
		// time.
		if (prefs.getBoolean("flag", true)) {
			// 这里是保存上次退出的时间
			int time = prefs.getInt("time", -1);
			long date = prefs.getLong("date", -1);
			// -1 marks a key that was never saved; both keys must exist before uploading.
			if (time != -1 && date != -1) {
				GameTimeApi.getInstance().uploadGameTime(time, date, new PluginResultHandler() {

					@Override
					public void onHandlePluginResult(PluginResult result) {
						LogUtil.i("PreventInfatuate", "提交上次登录时间");
						prefs.edit().putBoolean("flag", false).commit();
					}
				});
			}
		}

		GameTimeApi.getInstance().fetchGameTime(new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == Status.OK) {
					String message = result.getMessage();
					// An empty time string starts nothing; a non-numeric one makes parseInt throw.
					if (!"".equals(message)) {
						int time = Integer.parseInt(message);
						if (time <= 0) {
							new PreventInfatuateDialog(activity, userPlugin.getString("string_no_game_time")).show();
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(Status.OK));
							}
						} else {
							// Reset before counting, since the timer increments this shared field
							// from zero up to time.
							gameTimeSeconds = 0;
							// start count down time
							LogUtil.d(TAG, "倒计时开始");
							new PlayTimeCountDownTimer(PreventInfatuateManager.this, time * 1000, 1000, time).start();
						}
					}

				} else if (result.getStatus() == Status.CANCEL) {
					LogUtil.d(TAG, "死星波动拳，今天你休想玩");
					// The raw message is the integer error code that GetGameTimeCallback attaches
					// to CANCEL; codes other than 1 and 2 show nothing.
					switch ((Integer) result.getRawMessage()) {
					case 1:
						new PreventInfatuateDialog(activity, userPlugin.getString("string_inhibit_time")).show();
						break;
					case 2:
						new PreventInfatuateDialog(activity, userPlugin.getString("string_weeken_time")).show();
						break;
					default:
						break;
					}
				}

			}
		});
	}

	/**
	 * 保存当前游戏时间并提交到服务器
	 */
	public void recordGameTime() {
		if (UserPlugin.getInstance().isAuthorized()) {
			
			// 游戏时间
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("time", gameTimeSeconds);
			long date = getTodayTimestamp();
			editor.putLong("date", date);
			editor.putBoolean("flag", true);
			// Saved with flag true before uploading, so the time survives a failed upload and is
			// resent by the next syncGameTime.
			editor.commit();

			GameTimeApi.getInstance().uploadGameTime(gameTimeSeconds, date, new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult result) {
					prefs.edit().putBoolean("flag", false).commit();
				}
			});
		} else {
			LogUtil.d(TAG, "还没登陆，急个毛线");
		}
	}

	/**
	 * Returns the start of today in the default time zone, in seconds: formatting to yyyy-MM-dd
	 * and parsing back drops the clock time, so 14:30 becomes today's 00:00, divided by 1000. If
	 * parsing fails, the current time is used unchanged.
	 */
	static long getTodayTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		try {
			today = sdf.parse(sdf.format(today));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return today.getTime() / 1000;
	}
	
	private void showTipDelayed(View contentView) {
		Handler handler = new Handler(activity.getMainLooper());
		// Posts ShowTipRunnable to the activity's main looper, so the tip popup is built and shown
		// one second later.
		handler.postDelayed(new ShowTipRunnable(PreventInfatuateManager.this, contentView), 1000);
	}


	private void hideTip() {
		if (tipWindow != null && tipWindow.isShowing()) {
			tipWindow.dismiss();
		}
	}
}
