package com.dornero.android.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dornero.android.user.bean.Account;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.util.HashMap;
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
		cache.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		cache.put("consumer_key", "sanguo-app");
		cache.put("consumer_secret", "sanguo-secret");
		cache.put("access_token", null);
		cache.put("token_secret", null);
		cache.put("open_id", null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isActivation", "false");
		cache.put("channel_params", params);
		backend = new SkynetBackend("sanguo-app", "sanguo-secret").start();
		SkynetBackendSetting.apply(context, backend.getUrl());
		SkynetConfig.checkConfig(context);
		// the SDK's start-up has the payment SDK started before this login (the "charge" plug-in's
		// onAppInit), which is told the account once the login is done
		((OnAppInitListener) PluginManager.getDefault(context).findPlugin("charge")).onAppInit(cache.getCurrentActivity());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static Object await(AtomicReference<?> ref) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (ref.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return ref.get();
	}

	@Test
	public void backgroundLoginFromInitSignsTheDeviceInAndAnswersWithTheServersUser() throws Exception {
		UserInterface user = (UserInterface) PluginManager.getDefault(context).findPlugin("user");
		assertSame(UserPlugin.getInstance(), user);

		final AtomicReference<PluginResult> result = new AtomicReference<PluginResult>();
		user.invoke("backgroundLoginFromInit", new Class[] { PluginResultHandler.class },
				new Object[] { new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult r) {
						result.set(r);
					}
				} });

		assertNotNull("no answer from the background login", await(result));
		assertEquals(result.get().getMessage(), PluginResult.Status.OK, result.get().getStatus());
		JsonObject answer = (JsonObject) result.get().getRawMessage();

		// the account the server holds for the token the login stored
		final AtomicReference<Object> account = new AtomicReference<Object>();
		ApiClient.request("GET", "account/verify_credentials", null, 257, Account.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				account.set(obj);
			}

			@Override
			public void onFail(ServerError error) {
				account.set(error);
			}
		});
		assertTrue(String.valueOf(await(account)), account.get() instanceof Account);
		Account held = (Account) account.get();
		assertEquals(held.player.id, answer.get("user_id").getAsString());
		assertEquals(held.player.nick_name, answer.get("user_name").getAsString());
		assertTrue(user.isAuthorized());

		// the steps after the login: privacy info, grade, payment group, open id and session id
		UserPlugin plugin = UserPlugin.getInstance();
		long end = System.currentTimeMillis() + 20000;
		while ((SkynetCache.get().get("open_id") == null || plugin.getPrivacyInfo() == null)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertEquals("sanguo-app_" + held.player.id, SkynetCache.get().get("open_id"));
		assertNull(plugin.getPrivacyInfo().errMsg);
		assertEquals(held.player.id, plugin.skynetUser.userID);
	}

	@Test
	public void backgroundLoginRefusedByTheServerAnswersTheWaitingHandlerWithError() throws Exception {
		// a server that knows the app under another secret refuses the signed handshake
		backend.stop();
		backend = new SkynetBackend("sanguo-app", "another-secret").start();
		SkynetBackendSetting.apply(context, backend.getUrl());
		SkynetConfig.checkConfig(context);
		PluginManager.getDefault(context).findPlugin("user");

		final AtomicReference<PluginResult> result = new AtomicReference<PluginResult>();
		UserPlugin.getInstance().backgroundLogin(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult r) {
				result.set(r);
			}
		});

		assertNotNull("no answer from the background login", await(result));
		assertEquals(PluginResult.Status.ERROR, result.get().getStatus());
		assertFalse(UserPlugin.getInstance().isAuthorized());
		assertNull(SkynetCache.get().getAccessToken());
	}
}
