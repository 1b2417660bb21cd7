package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dornero.android.user.bean.Account;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OAuthLoginAgainstBackendTest {

	private SkynetBackend backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SkynetCache cache = SkynetCache.get(context);
		cache.put("consumer_key", "sanguo-app");
		cache.put("consumer_secret", "sanguo-secret");
		cache.put("access_token", null);
		cache.put("token_secret", null);
		backend = new SkynetBackend("sanguo-app", "sanguo-secret").start();
		SkynetBackendSetting.apply(context, backend.getUrl());
		SkynetConfig.checkConfig(context);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Stores the pair where UserPlugin.saveToken puts it and ApiClient reads it. */
	private static final class SaveToken implements OAuthMachine.Callback {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<ServerError> error = new AtomicReference<ServerError>();

		@Override
		public void onSuccess2(String oauth_token, String oauth_token_secret) {
			SkynetCache.get().put("access_token", oauth_token);
			SkynetCache.get().put("token_secret", oauth_token_secret);
			SkynetCache.get().commit();
			done.countDown();
		}

		@Override
		public void onError(ServerError e) {
			error.set(e);
			done.countDown();
		}
	}

	@Test
	public void deviceLoginHandshakeStoresATokenThatSignsTheUsersRequests() throws Exception {
		assertEquals(backend.getUrl() + "secure/", SkynetConfig.SKYNET_SECURE_URL);
		SaveToken callback = new SaveToken();
		OAuthMachine machine = OAuthMachineFactory.createMachine(context, OAuthMachineFactory.TYPE_DEVICE);
		machine.setCallback(callback);

		machine.start();

		assertTrue(callback.done.await(20, TimeUnit.SECONDS));
		assertNull(String.valueOf(callback.error.get()), callback.error.get());
		assertNotNull(SkynetCache.get().getAccessToken());
		assertNotNull(SkynetCache.get().getTokenSecret());

		final AtomicReference<Object> answer = new AtomicReference<Object>();
		ApiClient.request("GET", "account/verify_credentials", null, 257, Account.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				answer.set(obj);
			}

			@Override
			public void onFail(ServerError error) {
				answer.set(error);
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (answer.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof Account);
		assertNotNull(((Account) answer.get()).player.id);
	}

	@Test
	public void passwordLoginOfAnAccountNobodyRegisteredEndsInOnError() throws Exception {
		SaveToken callback = new SaveToken();
		OAuthMachine machine = OAuthMachineFactory.createMachine(context, OAuthMachineFactory.TYPE_PASSWORD);
		machine.putParam("login_name", "nobody");
		machine.putParam("login_password", "secret");
		machine.setCallback(callback);

		machine.start();

		assertTrue(callback.done.await(20, TimeUnit.SECONDS));
		assertNotNull(callback.error.get());
		assertEquals(40103, callback.error.get().err_code);
		assertNull(SkynetCache.get().getAccessToken());
	}
}
