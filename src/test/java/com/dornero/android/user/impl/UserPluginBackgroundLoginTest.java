package com.dornero.android.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPluginBackgroundLoginTest {

	private SkynetBackend backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SkynetCache cache = SkynetCache.get(context);
		// The cache gets a running activity, as the SDK has one during a game.
		cache.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		cache.put("consumer_key", "sanguo-app");
		cache.put("consumer_secret", "sanguo-secret");
		// No saved token or secret, so no session from an earlier run can answer the login.
		cache.put("access_token", null);
		cache.put("token_secret", null);
		// a server that knows the app under another secret refuses the signed handshake
		backend = new SkynetBackend("sanguo-app", "another-secret").start();
		// The backend's url is applied before checkConfig, so the config check sees the local
		// server.
		SkynetBackendSetting.apply(context, backend.getUrl());
		SkynetConfig.checkConfig(context);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Idles the main looper while waiting so callbacks posted there can run; gives up after 20 s
	 * and returns null.
	 */
	private static Object await(AtomicReference<?> ref) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (ref.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return ref.get();
	}

	@Test
	public void backgroundLoginRefusedByTheServerAnswersTheWaitingHandlerWithError() throws Exception {
		// The plug-in manager loads the user plug-in before its instance is used.
		PluginManager.getDefault(context).findPlugin("user");

		final AtomicReference<PluginResult> result = new AtomicReference<PluginResult>();
		UserPlugin.getInstance().backgroundLogin(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult r) {
				result.set(r);
			}
		});

		// A refusal must still answer the waiting handler rather than leave it waiting.
		assertNotNull("no answer from the background login", await(result));
		assertEquals(PluginResult.Status.ERROR, result.get().getStatus());
		// A refused login leaves neither authorization nor an access token behind.
		assertFalse(UserPlugin.getInstance().isAuthorized());
		assertNull(SkynetCache.get().getAccessToken());
	}
}
