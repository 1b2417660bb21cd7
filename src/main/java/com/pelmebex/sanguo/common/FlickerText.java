package com.pelmebex.sanguo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 可以闪烁的文字（提醒玩家注意，如点数不足）。
 */
public class FlickerText extends TextView {

	public FlickerText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlicker(String text, boolean flicker) {
		setText(text);
		if (flicker) {
			AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
			// Fades to 20% and back, one full blink per second, until setFlicker is called with
			// false.
			blink.setDuration(500);
			blink.setRepeatMode(Animation.REVERSE);
			blink.setRepeatCount(Animation.INFINITE);
			startAnimation(blink);
		} else {
			// This clears any animation on this view, not only the blink.
			clearAnimation();
		}
	}
}
