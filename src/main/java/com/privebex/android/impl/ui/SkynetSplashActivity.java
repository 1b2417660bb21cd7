/*
 * A launch activity that reads the "pay" string resource and picks a start-up path from it. With
 * "cm" it loads a billing activity class by reflection, starts it and finishes. With "ct" or
 * "baidu_dk" it shows a ViewAnimator holding one image, which SplashAnimator or SplashAnimator2
 * then drives. Any other value goes straight to startGameAndFinish. That method starts the game
 * activity named by the g_class_name string resource and closes the splash.
 */
package com.privebex.android.impl.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.ResourceHelper;

import java.lang.reflect.Field;

public class SkynetSplashActivity extends Activity {
	static {
		// Runs once when the class loads, so LibConfig.init always comes before the
		// LibConfig.setup call in any instance's onCreate.
		LibConfig.init();
 	}

	ViewAnimator animator;
	Runnable pendingTask = new SplashTask(SkynetSplashActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibConfig.setup();
		
		String pay = ResourceHelper.getInstance(SkynetSplashActivity.this).getString("pay");
		// The comparison ignores case, so "CM" and "cm" both take the billing path.
		if (pay.equalsIgnoreCase("cm")) {
			// the billing activity may live in either of two packages
			Class<?> gameOpenActivity = null;
			try {
				gameOpenActivity = Class.forName("cn.cmgame.billing.ui.GameOpenActivity");
			} catch (Exception e) {
				// When neither class name loads, onCreate ends with a RuntimeException and no
				// activity is started.
				try {
					gameOpenActivity = Class.forName("cn.cmgame.billing.api.GameOpenActivity");
				} catch (ClassNotFoundException e2) {
					throw new RuntimeException("cm jar not found");
				}
			}
			
			{
				Intent intent = new Intent(this, gameOpenActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			// Finishing here takes the splash out of the back stack once the billing activity has
			// been launched.
			finish();
		} else if (pay.equalsIgnoreCase("ct")) {
			// The ct and baidu_dk paths build the same full-screen animator and image view. They
			// differ only in which splash animator class runs on the image.
			animator = new ViewAnimator(this);
			setContentView(animator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			animator.setInAnimation(AnimationUtils.loadAnimation(SkynetSplashActivity.this, android.R.anim.slide_in_left));
			animator.setOutAnimation(AnimationUtils.loadAnimation(SkynetSplashActivity.this, android.R.anim.slide_out_right));
			// With this flag set, the first child added also plays the slide-in animation instead
			// of appearing at once.
			animator.setAnimateFirstView(true);

			ImageView imageView = new ImageView(SkynetSplashActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			animator.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			new SplashAnimator(this, imageView).start();

		} else if (pay.equalsIgnoreCase("baidu_dk")) {

			animator = new ViewAnimator(this);
			setContentView(animator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			animator.setInAnimation(AnimationUtils.loadAnimation(SkynetSplashActivity.this, android.R.anim.slide_in_left));
			animator.setOutAnimation(AnimationUtils.loadAnimation(SkynetSplashActivity.this, android.R.anim.slide_out_right));
			animator.setAnimateFirstView(true);

			ImageView imageView = new ImageView(SkynetSplashActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			animator.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			new SplashAnimator2(SkynetSplashActivity.this, imageView).start();

		} else {
			startGameAndFinish();
		}
	}

	/**
	 * Resolves the game activity's class name from resources, launches that activity in a new task
	 * and finishes the splash.
	 */
	final void startGameAndFinish() {

		try {
			/// get class name from string resource
			int resId = getResources().getIdentifier("g_class_name", "string",
					getPackageName());
			
			// getIdentifier returns 0 when it finds no resource by that name. The fallback then
			// reads the static int field g_class_name from the package's generated R$string class
			// by reflection.
			if (resId == 0) {
				Class<?> r_class = Class.forName(getPackageName() + ".R$string");
				Field field_g_class_name = r_class.getField("g_class_name");
				Object obj = field_g_class_name.getInt(null);  
				resId = (Integer)obj;
			}
			// set intent
			Intent intent = new Intent();

			// The target activity is looked up in this app's own package, under the class name
			// held by the resolved string resource.
			intent.setComponent(new ComponentName(getPackageName(), getString(resId)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			finish();
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException("does your package include file res/values/g_strings.xml?");
		}

	}

}
