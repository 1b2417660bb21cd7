package com.dornero.android.user.uidispose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.dornero.android.user.impl.UserPlugin;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's login panel (LoginUI and its controller LoginDialogAction) against the backend
 * stand-in, opened as "switch account" opens it. (The login through it, from the game's start:
 * com.pelmebex.sanguo.SanGuoLoginTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	private SkynetBackend backend;
	private Context context;
	private Activity activity;
	private final AtomicReference<PluginResult> result = new AtomicReference<PluginResult>();
	private final PluginResultHandler handler = new PluginResultHandler() {
		@Override
		public void onHandlePluginResult(PluginResult r) {
			result.set(r);
		}
	};

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SkynetCache cache = SkynetCache.get(context);
		cache.setCurrentActivity(activity);
		cache.put("consumer_key", "sanguo-app");
		cache.put("consumer_secret", "sanguo-secret");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isActivation", "false");
		cache.put("channel_params", params);
		backend = new SkynetBackend("sanguo-app", "sanguo-secret").start();
		SkynetBackendSetting.apply(context, backend.getUrl());
		SkynetConfig.checkConfig(context);
		PluginManager.getDefault(context).findPlugin("user");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Runs the main looper, its clock moving with the wall clock, until the condition holds. */
	private static void runUntil(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	interface Condition {
		boolean holds();
	}

	private int id(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/** The login panel, once it is on screen. */
	private Dialog loginPanel() throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id("dgc_login_ledou_button")) != null;
			}
		}, 10000);
		Dialog panel = ShadowDialog.getLatestDialog();
		assertNotNull("no login panel", panel.findViewById(id("dgc_login_ledou_button")));
		return panel;
	}

	private void logIn(Dialog panel, String name, String password) {
		((EditText) panel.findViewById(id("dgc_login_username"))).setText(name);
		((EditText) panel.findViewById(id("dgc_login_pwd"))).setText(password);
		panel.findViewById(id("dgc_login_ledou_button")).performClick();
	}

	@Test
	public void emptyNameIsRefusedByTheScreen() throws Exception {
		UserPlugin.getInstance().switchAccount(activity, "", handler);
		Dialog panel = loginPanel();

		logIn(panel, "", "taoyuan1");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		assertNull(result.get());
	}
}
