package com.pelmebex.sanguo.common;

import android.content.SharedPreferences;

import com.pelmebex.sanguo.GameMain;

/**
 * 游戏的默认 SharedPreferences。
 */
public class PreferenceManager {

	private PreferenceManager() {
	}

	public static SharedPreferences getInstance() {
		// Requires GameMain to be constructed first, because getInstance returns null until then.
		return android.preference.PreferenceManager.getDefaultSharedPreferences(GameMain.getInstance().getActivity());
	}
}
