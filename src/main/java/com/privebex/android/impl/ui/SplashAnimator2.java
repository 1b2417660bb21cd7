package com.privebex.android.impl.ui;

import android.widget.ImageView;

/**
 * 百度多酷版 (pay = baidu_dk) 的闪屏: 同电信版, 显示它自己的闪屏图.
 */
final class SplashAnimator2 extends SplashAnimator {

	SplashAnimator2(SkynetSplashActivity activity, ImageView imageView) {
		// Only the image path differs; the timing and the pending task are inherited.
		super(activity, imageView, "privebex/splash/baidu_dk_splash.png");
	}
}
