package com.pelmebex.sanguo.model.gameInfo;

import android.os.SystemClock;

/**
 * 游戏信息：服务器时间（秒）。收到后按本机经过的时间往前走。
 */
public class GameInfoModelData {

	private long serverTime;

	/** 收到 serverTime 时本机的 elapsedRealtime（Gson 用无参构造建对象时记下）。 */
	private transient long _receivedAt = SystemClock.elapsedRealtime();

	public long getCurrentServerTime() {
		// Integer division drops partial seconds, e.g. serverTime 1000 with 2500 ms elapsed gives
		// 1002.
		return serverTime + (SystemClock.elapsedRealtime() - _receivedAt) / 1000;
	}
}
