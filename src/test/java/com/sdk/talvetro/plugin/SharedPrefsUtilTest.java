package com.sdk.talvetro.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {

	@Test
	public void activatedPlayersAccumulateUnderOneKey() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPrefsUtil prefs = new SharedPrefsUtil(context);
		prefs.putValues(context, "players", "p1");
		prefs.putValues(context, "players", "p2");

		SharedPrefsUtil reread = new SharedPrefsUtil(context);
		assertTrue(reread.isContainValue("players", "p1"));
		assertTrue(reread.isContainValue("players", "p2"));
		assertFalse(reread.isContainValue("players", "p3"));
		assertFalse(reread.isContainValue("others", "p1"));
	}
}
