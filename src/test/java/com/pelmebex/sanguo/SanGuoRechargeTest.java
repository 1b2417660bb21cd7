package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's recharge through the SDK's "charge" plug-in and the payment SDK behind it, from
 * SanGuoActivity's start with an account logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoRechargeTest {

	private SkynetBackend backend;
	private GameServer gameServer;
	private ActivityController<SanGuoActivity> controller;

	@Before
	public void setUp() throws Exception {
		Thread.sleep(3100); // the SDK drops a login view asked for within 3 s of the one before
		Context app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		ServerInfo.connectedServerInfo = null;
		Launcher.register(backend, "liubei01", "taoyuan1");
		controller = Robolectric.buildActivity(SanGuoActivity.class);
		SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
			@Override
			public void run() {
				controller.create();
			}
		});
		controller.start().resume().visible();
		Launcher.idle(5000);
		Launcher.logIn("liubei01", "taoyuan1");
		long end = System.currentTimeMillis() + 20000;
		while (ServerInfo.connectedServerInfo == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		assertNotNull("the game did not log in", ServerInfo.connectedServerInfo);
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		gameServer.stop();
		backend.stop();
		ServerInfo.connectedServerInfo = null;
	}

	@Test
	public void thePaymentSdkHoldsTheAccountAndTheMethodsItSynced() throws Exception {
		Launcher.idle(2000);
		AppEnvironment env = AppEnvironment.getInstance();
		assertEquals(SkynetCache.get().getAccessToken(), env.get("access_token"));
		assertEquals(SkynetCache.get().get("Userid"), env.get("user_id"));
		assertEquals(SkynetCache.get().get("Gameid"), env.get("game_id"));
		// Alipay is the method the stand-in offers: its flag enabled, its priority and limits from there
		assertEquals(Long.valueOf(0x40L), env.get("supported_p_list"));
		PaymentMethod alipay = PaymentPlugin.getInstance().getMethod(31);
		assertEquals(10, alipay.priority);
		assertEquals(Float.valueOf(2000f), alipay.limitDay);
	}
}
