package com.s1.lib.util;

import android.graphics.drawable.Drawable;

/**
 * 普通/按下两态图，同 com.s1.lib.utils.DrawableUtil.newSelector。
 */
public class DrawableUtils {

	public static Drawable newSelector(Drawable normal, Drawable pressed) {
		// Builds no disabled state: only pressed (also shown for focused and selected) and the
		// default.
		return com.s1.lib.utils.DrawableUtil.newSelector(normal, pressed);
	}
}
