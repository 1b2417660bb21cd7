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
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * The SDK's login screen (LoginUI and its controller LoginDialogAction) against the backend
 * stand-in, opened as the game opens it: UserPlugin.showLoginView.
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

	/** An account the server holds, registered as any client registers one. */
	private void serverHolds(String name, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "feed/account/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("nickname=" + name + "&password=" + password).getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void accountLoginFromTheLoginScreenAndTheSavedAccountNextStart() throws Exception {
		serverHolds("liubei01", "taoyuan1");
		UserPlugin plugin = UserPlugin.getInstance();
		// the login panel, as "switch account" opens it
		plugin.switchAccount(activity, "extraInfo", handler);
		Dialog panel = loginPanel();

		// a wrong password: the panel stays and shows the server's message
		logIn(panel, "liubei01", "wrong1");
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 20000);
		assertEquals("登录失败， 用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		assertNull(result.get());

		logIn(panel, "liubei01", "taoyuan1");
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return result.get() != null;
			}
		}, 20000);
		assertNotNull("no login result", result.get());
		assertEquals(PluginResult.Status.OK, result.get().getStatus());
		JsonObject session = (JsonObject) result.get().getRawMessage();
		String userId = plugin.getSkynetUser().asObject(UserPlugin.User.class).userID;
		assertEquals("sanguo-app_" + userId, session.get("open_id").getAsString());
		assertTrue(session.get("session_id").getAsString().length() > 0);
		assertEquals("sanguo-app", session.get("game_id").getAsString());
		assertEquals("extraInfo", session.get("extra_info").getAsString());
		assertTrue(!panel.isShowing());

		// next start: the banner offers the saved account and signs it in with its saved token
		result.set(null);
		// (showLoginView drops a call that comes within 3 s of the one before)
		Thread.sleep(3100);
		plugin.showLoginView(activity, "extraInfo", handler);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog banner = ShadowDialog.getLatestDialog();
		assertTrue(banner instanceof AutoLoginDialog);
		assertEquals("liubei01", ((TextView) banner.findViewById(id("dgc_ald_name"))).getText().toString());
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return result.get() != null;
			}
		}, 20000);
		assertNotNull("no login result for the saved account", result.get());
		assertEquals(PluginResult.Status.OK, result.get().getStatus());
		assertEquals("sanguo-app_" + userId, ((JsonObject) result.get().getRawMessage()).get("open_id").getAsString());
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
