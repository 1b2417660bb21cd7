package com.pelmebex.sanguo.config;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.PreferenceManager;

/**
 * 客户端配置：屏幕适配（界面按 800x480 像素设计）和游戏服务器地址的设置。
 */
public class ClientConfig {

	/** 设置项：游戏服务器地址（如 http://主机:端口/game），由启动方写入默认 SharedPreferences。 */
	public static final String GAME_SERVER_URL = "game_server_url";

	public static String getGameServerUrl() {
		// Returns null when unset. GameMain then sends nothing and reports a connection failure.
		return PreferenceManager.getInstance().getString(GAME_SERVER_URL, null);
	}

	/** 窗口可用区域。 */
	private static DisplayMetrics getMetrics() {
		return GameMain.getInstance().getActivity().getResources().getDisplayMetrics();
	}

	/** 整个屏幕（含虚拟按键栏）。 */
	private static DisplayMetrics getRealMetrics() {
		Activity activity = GameMain.getInstance().getActivity();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	static int longSide(DisplayMetrics dm) {
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	static int shortSide(DisplayMetrics dm) {
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 高清模式：屏幕长边不小于 1280 像素，界面尺寸按 dp 计算。
	 */
	public static boolean isHighDefinitionMode() {
		// This uses the full screen, while getTextSize's scale uses the usable area.
		return longSide(getRealMetrics()) >= 1280;
	}

	public static int dip2px(float dip) {
		// Rounds to the nearest pixel: density 2.0 and 4.3 dip give 9.
		return (int) (dip * getMetrics().density + 0.5f);
	}

	/**
	 * 800x480 的屏幕，虚拟按键栏占去一部分，可用区域小于 800x480。
	 */
	public static boolean _800X480WithVirtualBoard() {
		DisplayMetrics real = getRealMetrics();
		DisplayMetrics dm = getMetrics();
		return longSide(real) == 800 && shortSide(real) == 480
				&& (longSide(dm) < 800 || shortSide(dm) < 480);
	}

	/**
	 * 可用区域大于 800x480。
	 */
	public static boolean isOver800x480() {
		DisplayMetrics dm = getMetrics();
		return longSide(dm) > 800 || shortSide(dm) > 480;
	}

	/**
	 * 按 800x480 设计的像素字号换算到当前屏幕；高清模式下原样返回（调用方按 sp 使用）。
	 */
	public static int getTextSize(int size) {
		if (isHighDefinitionMode()) {
			return size;
		}
		DisplayMetrics dm = getMetrics();
		// The smaller ratio keeps text fitting both sides. A 1024x600 usable area gives 1.25, so
		// size 20 becomes 25.
		float scale = Math.min(longSide(dm) / 800f, shortSide(dm) / 480f);
		return Math.max(1, Math.round(size * scale));
	}
}
