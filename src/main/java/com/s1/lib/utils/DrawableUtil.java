package com.s1.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.s1.lib.internal.SkynetCache;

/**
 * 状态图（按下/禁用）、dp 换算和对话框尺寸。静态方法用 SkynetCache 中的应用 Context，
 * 实例方法用构造时传入的 Context。
 */
public class DrawableUtil {

	/** 屏幕宽高（像素） */
	public static class ScreenSize {
		public int width;
		public int height;
	}

	private final Context context;

	/**
	 * Instance methods measure with this context's density.
	 */
	public DrawableUtil(Context context) {
		this.context = context;
	}

	public int dpToPx(float dp) {
		return toPixels(context, dp);
	}

	public int toPixels(int dp) {
		return toPixels(context, dp);
	}

	// ---------------------------------------------------------------- dp

	private static int toPixels(Context context, float dp) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15; 7 dp at 1.33 is 9.31, giving
		// 9.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(int dp) {
		// The static helpers need SkynetCache to hold an application context before their first
		// call.
		return toPixels(SkynetCache.get().getApplicationContext(), dp);
	}

	public static int dp2px(float dp) {
		return toPixels(SkynetCache.get().getApplicationContext(), dp);
	}

	// ---------------------------------------------------------------- 状态图

	/**
	 * 普通、按下（和可选的禁用）三种状态的 StateListDrawable，某一状态的图为 null 时不加该状态。
	 */
	public static StateListDrawable newSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable sld = new StateListDrawable();
		// Order matters. StateListDrawable uses the first state set that matches, so disabled goes
		// first and the empty default set goes last. Added earlier, the default would match every
		// state.
		if (disabled != null) {
			// A negative attribute means "not enabled".
			sld.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		}
		if (pressed != null) {
			sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
			// Focused and selected reuse the pressed image.
			sld.addState(new int[] { android.R.attr.state_focused }, pressed);
			sld.addState(new int[] { android.R.attr.state_selected }, pressed);
		}
		if (normal != null) {
			// The empty set matches any state, so this entry is the fallback.
			sld.addState(new int[] {}, normal);
		}
		return sld;
	}

	public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable createSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		return newSelector(normal, pressed, disabled);
	}

	public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed, Drawable disabled) {
		return newSelector(normal, pressed, disabled);
	}

	public static StateListDrawable createStateList(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable stateDrawable(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable pressedSelector(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null);
	}

	public static StateListDrawable createButtonSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		return newSelector(normal, pressed, disabled);
	}

	public static StateListDrawable pressedDisabledSelector(Drawable normal, Drawable pressed, Drawable disabled) {
		return newSelector(normal, pressed, disabled);
	}

	// ---------------------------------------------------------------- 尺寸

	public static ScreenSize getScreenSize(Context context) {
		// Reads resource metrics, unlike DeviceInfo.getScreenSize, which asks the window manager.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ScreenSize size = new ScreenSize();
		size.width = dm.widthPixels;
		size.height = dm.heightPixels;
		return size;
	}

	/** 面板宽度：横屏取屏幕宽的 3/5，竖屏取 9/10 */
	private static int panelWidth(Context context) {
		ScreenSize size = getScreenSize(context);
		// Landscape is judged here by width > height, not by the configuration; a square screen
		// counts as portrait.
		if (size.width > size.height) {
			// The multiply happens before the division: 1920x1080 gives a width of 1152, and
			// 1080x1920 gives 972.
			return size.width * 3 / 5;
		}
		return size.width * 9 / 10;
	}

	/** 面板高度：屏幕高的 9/10 */
	private static int panelHeight(Context context) {
		// A height of 1920 gives 1728; 1080 gives 972.
		return getScreenSize(context).height * 9 / 10;
	}

	/**
	 * 对话框主体在 RelativeLayout 中居中的布局参数。
	 */
	public static RelativeLayout.LayoutParams createLayoutParams(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelWidth(context),
				panelHeight(context));
		// Centers the panel in the parent, leaving equal margins on each side.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	public static RelativeLayout.LayoutParams createDialogParams(Context context) {
		return createLayoutParams(context);
	}

	public static RelativeLayout.LayoutParams createPanelLayoutParams(Context context) {
		return createLayoutParams(context);
	}

	public static LinearLayout.LayoutParams getPanelLayoutParams(Context context) {
		return new LinearLayout.LayoutParams(panelWidth(context), panelHeight(context));
	}

	public static ViewGroup.LayoutParams getDialogLayoutParams(Context context) {
		return new ViewGroup.LayoutParams(panelWidth(context), panelHeight(context));
	}
}
