package com.privebex.android.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelmebex.sanguo.SanGuoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the real launcher entry from the manifest, not a hand-made intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SkynetSplashActivityTest {

	/**
	 * The app's launcher entry is the splash; with no carrier ("pay" unset) it starts the game's
	 * activity named by g_class_name at once and closes.
	 */
	@Test
	public void launcherEntryStartsTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// If the manifest's launcher activity changes, this fails before anything is started.
		assertEquals(SkynetSplashActivity.class.getName(), launch.getComponent().getClassName());

		Activity splash = Robolectric.buildActivity(SkynetSplashActivity.class, launch).setup().get();

		// The splash starts the game activity during setup; getNextStartedActivity returns that
		// recorded start.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SanGuoActivity.class.getName(), started.getComponent().getClassName());
		// The splash finishes itself, so it does not stay in the back stack behind the game.
		assertTrue(splash.isFinishing());
	}
}
