/*
 * Launch activity that reads the "pay" entry from ConfigStore and picks a start path from it: hand
 * off to a billing activity found by reflection, show a splash image or brand screen in a
 * ViewAnimator, or start the game activity directly. The static block runs SdkConfig.init when the
 * class loads, before any instance exists, and onCreate calls SdkConfig.setup before it reads the
 * config. The game activity's class name comes from the g_class_name string resource, so
 * startGameAndFinish needs that resource packaged with the app. Each path that starts another
 * activity also finishes this one.
 */
package com.ixlavik.android.impl.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ViewAnimator;

import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.ConfigStore;

import java.lang.reflect.Field;

public class IxlavikSplashActivity extends Activity {

	static {
		SdkConfig.init();
	}

	/**
	 * Created once per instance in the constructor, so it already exists when onCreate runs.
	 */
	Runnable delayedStarter;
	/**
	 * Set only on the splash-screen branches; it stays null when onCreate hands off to another
	 * activity or to the game.
	 */
	ViewAnimator animator;

	public IxlavikSplashActivity() {
		delayedStarter = new SplashDelayedStarter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SdkConfig.setup();

		// Branches compare this value ignoring case, and the first match wins; startGameAndFinish
		// is the fallback when no branch matches.
		String payType = ConfigStore.getInstance(this).getValue("pay");



		if(payType.equalsIgnoreCase("")) {
			Class clazz;
			// The billing activity class is looked up under two package names; onCreate throws
			// only if both lookups fail, which stops the activity from starting.
			try {
				clazz = Class.forName("cn.cmgame.billing.ui.GameOpenActivity");
			} catch (Exception e1) {
				try {
					clazz = Class.forName("cn.cmgame.billing.api.GameOpenActivity");
				} catch (ClassNotFoundException e2) {
					throw new RuntimeException("cm jar not found");
				}
			}

			Intent intent = new Intent(this, clazz);
			// NEW_TASK starts the target in its own task, and finish right after removes the
			// splash screen from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else if(payType.equalsIgnoreCase("")) {
			animator = new ViewAnimator(this);

			setContentView(animator, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			animator.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right));
			// With this set, the first child added also slides in instead of appearing at once.
			animator.setAnimateFirstView(true);

			ImageView imageView = new ImageView(this);



			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			animator.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

			// The task gets the ImageView to fill; this branch does not call finish, so the
			// activity stays on screen while the task runs.
			SplashImageTask task = new SplashImageTask(this, imageView);
			task.start();
		} else if (payType.equalsIgnoreCase("baidu_dk")) {
			// 对接百度多酷
			animator = new ViewAnimator(this);

			setContentView(animator, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			animator.setInAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right));
			animator.setAnimateFirstView(true);

			ImageView imageView = new ImageView(this);

			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			animator.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

			// Same screen setup as the image branch, but SplashBrandTask fills the ImageView, and
			// again finish is not called here.
			SplashBrandTask task = new SplashBrandTask(this, imageView);
			task.start();
		} else if(payType.equalsIgnoreCase("")) {
			Class clazz;
			try {
				clazz = Class.forName("com.unicom.dcLoader.welcomeview");
			} catch (Exception e1) {
				try {
					clazz = Class.forName("com.unicom.dcLoader.welcomeview");
				} catch (ClassNotFoundException e2) {
					throw new RuntimeException("cu jar not found");
				}
			}

			Intent intent = new Intent(this, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
			finish();
		}else {
			startGameAndFinish();
		}
	}

	final void startGameAndFinish() {
		try {
			// getIdentifier returns 0 when no resource has that name; the fallback then reads the
			// id constant straight from the app's generated R$string class by reflection.
			int classNameId = getResources().getIdentifier("g_class_name", "string", getPackageName());
			// 资源查不到时通过 R$string 反射取 ID
			if (classNameId == 0) {
				Class<?> rClass = Class.forName(getPackageName() + ".R$string");
				Field field = rClass.getField("g_class_name");
				classNameId = field.getInt(null);
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), getString(classNameId)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} catch (Throwable e) {
			// Any failure, from a missing field to an unresolvable component, is printed and
			// rethrown as a RuntimeException that points at the strings file.
			e.printStackTrace();
			throw new RuntimeException("does your package include file res/values/g_strings.xml?");
		}
	}

}
