package com.pelmebex.sanguo.common;

import android.util.DisplayMetrics;

import com.pelmebex.sanguo.GameMain;

/**
 * 公共方法。
 */
public class Common {

	/**
	 * 屏幕类型：1 为低分辨率（屏幕长边小于 800 像素），0 为其他。
	 */
	public static int getTypes() {
		DisplayMetrics dm = new DisplayMetrics();
		GameMain.getInstance().getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		// Uses the real size including bars, and the long side, so orientation does not matter. A
		// 854x480 screen gives 0.
		return Math.max(dm.widthPixels, dm.heightPixels) < 800 ? 1 : 0;
	}
}
