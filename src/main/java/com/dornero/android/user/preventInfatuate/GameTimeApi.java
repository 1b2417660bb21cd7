/*
 * Wraps the two game-time server calls behind a lazily created singleton: fetchGameTime asks for
 * the remaining play time and uploadGameTime sends the seconds played for a day, each passing the
 * response to a callback class that reports back through a PluginResultHandler.
 */
package com.dornero.android.user.preventInfatuate;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public final class GameTimeApi {

	private final String TAG = "RequestApi";

	private static GameTimeApi instance;

	private GameTimeApi() {
		super();
	}

	private static byte[] lock = new byte[0];

	public static GameTimeApi getInstance() {
		if (instance == null) {
			// The outer null check skips locking once the instance exists; the inner check stops
			// two threads that both passed the first from creating two instances.
			synchronized (lock) {
				if (instance == null) {
					instance = new GameTimeApi();
				}
			}

		}
		return instance;
	}

	/**
	 * 从服务器接口请求游戏时间
	 */
	public void fetchGameTime(final PluginResultHandler handler) {
		String url = "/accounts/get_game_time";
		ApiClient.request("GET", url, null, 257, null,
				new GetGameTimeCallback(this, handler));
	}

	/**
	 * 同步游戏时间
	 * 
	 * @param date
	 *            时间戳
	 */
	public void uploadGameTime(int playTime, long date,
			final PluginResultHandler handler) {
		String url = "/accounts/receiver_game_time";
		Map<String, Object> replacement = new HashMap<String, Object>();
		replacement.put("time", playTime);
		// date is a timestamp in seconds; PreventInfatuateManager passes today's local midnight
		// from getTodayTimestamp.
		replacement.put("date", date);
		ApiClient.request("POST", url, replacement,
				4353, null, new UploadGameTimeCallback(this, handler));
	}
}
