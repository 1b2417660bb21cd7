package com.s1.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 支付界面用的状态图和 dp 换算，同 com.s1.lib.utils.DrawableUtil。
 */
public class DrawableUtil extends com.s1.lib.utils.DrawableUtil {

	public DrawableUtil(Context context) {
		super(context);
	}

	public static int dp(int dp) {
		// Rounds to the nearest pixel using the cached application context; 10 dp at density 1.5
		// gives 15.
		return dipToPx(dp);
	}
}
