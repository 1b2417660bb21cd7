package com.ixlavik.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.s1.lib.utils.DeviceInfo;

/**
 * 支付界面的尺寸和背景: dp 换算成像素, 对话框内容区的背景.
 */
public final class UiUtils {

	private UiUtils() {
	}

	public static int dipToPx(Context context, float dip) {
		return DeviceInfo.dipToPx(context, dip);
	}

	/** 内容区背景: 白色圆角矩形, 浅灰描边 */
	public static Drawable createPanelBackground() {
		GradientDrawable panel = new GradientDrawable();
		panel.setColor(Color.WHITE);
		// The radius and stroke width are raw pixels and do not go through dipToPx.
		panel.setCornerRadius(8f);
		panel.setStroke(1, Color.parseColor("#dddddd"));
		return panel;
	}
}
