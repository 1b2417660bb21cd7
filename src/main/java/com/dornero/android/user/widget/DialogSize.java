package com.dornero.android.user.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import com.s1.lib.utils.DeviceInfo;

/**
 * 对话框窗口大小：横屏占屏幕宽的 3/5、高的 9/10，竖屏占宽的 9/10、高的 3/5；
 * width / height 为当前方向的大小。
 */
public class DialogSize {

	public int width;
	public int height;
	public int landscapeWidth;
	public int landscapeHeight;
	public int portraitWidth;
	public int portraitHeight;

	public DialogSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Long and short sides are taken without regard to the current rotation, so both sizes are
		// right whichever way the screen is turned.
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// Multiplying before dividing keeps integer precision. For example, 1920x1080 gives
		// landscape 1152x972 and portrait 972x1152.
		landscapeWidth = longSide * 3 / 5;
		landscapeHeight = shortSide * 9 / 10;
		portraitWidth = shortSide * 9 / 10;
		portraitHeight = longSide * 3 / 5;
		boolean landscape = DeviceInfo.isLandscape(context);
		width = landscape ? landscapeWidth : portraitWidth;
		height = landscape ? landscapeHeight : portraitHeight;
	}
}
