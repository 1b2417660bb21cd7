package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dornero.android.user.helper.AccountCache;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restarts are simulated by clearing the static singletons between steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SkynetCacheTest {

	@Test
	public void committedValuesComeBackInANewProcess() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Starts from a fresh instance, so values from other tests in this JVM do not show up.
		newProcess();
		SkynetCache cache = SkynetCache.get(context);
		cache.put("nick_name", "player one");
		cache.put("IsAuthorized", true);
		cache.put("channel_params", new HashMap<String, Object>());
		cache.commit();
		// Put without a later commit: visible in this process but not after a restart.
		cache.put("open_id", "put after the commit");
		assertEquals("put after the commit", SkynetCache.get().get("open_id"));

		newProcess();
		SkynetCache again = SkynetCache.get(context);
		assertEquals("player one", again.get("nick_name"));
		assertEquals(Boolean.TRUE, again.get("IsAuthorized"));
		// The uncommitted open_id is gone after the restart.
		assertNull(again.get("open_id"));
		// channel_params was committed, but getParams still reads null in the new process.
		assertNull(again.getParams());
	}

	@Test
	public void guestAccountSavedUnderTheDeviceIdIsReadableAfterRestart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		newProcess();
		SkynetCache.get(context);
		// The guest account is saved while the cache is initialised with the context.
		AccountCache.getInstance(context).saveAccount("guest_1", "token1", "secret1");

		newProcess();
		// The cache is set up again before AccountCache reads, as it was when the account was
		// saved.
		SkynetCache.get(context);
		Map<String, String> account = AccountCache.getInstance(context).loadAccount("guest_1");
		assertNotNull(account);
		assertEquals("token1", account.get("token"));
		assertEquals("secret1", account.get("secret"));
	}

	@Test
	public void configComesFromTheShippedSettingsAndRuntimeValuesWin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		newProcess();
		SkynetCache cache = SkynetCache.get(context);
		assertEquals("1", cache.getConfig("game_type"));
		// Keys that are blank in the shipped settings and keys that are absent both read as "",
		// never null.
		assertEquals("", cache.getConfig("payment_exit"));
		assertEquals("", cache.getConfig("no_such_key"));

		// as SkynetConfig.saveChannelAndUdid stores the channel of a switched environment
		PreferenceStore.getInstance(context).put("channel_id", "9001");
		newProcess();
		assertEquals("9001", SkynetCache.get(context).getChannelId());
	}

	/** Drops the process-wide instances, as a restart of the app would. */
	private static void newProcess() throws Exception {
		clear(SkynetCache.class);
		clear(PreferenceStore.class);
		clear(AccountCache.class);
	}

	private static void clear(Class<?> cls) throws Exception {
		Field f = cls.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}
}
