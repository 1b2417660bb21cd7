package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dornero.android.Skynet;
import com.dornero.android.user.uidispose.AutoLoginDialog;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.server.GameServer;
import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SanGuoActivityTest {

	/**
	 * The start: SanGuoActivity initializes the SDK through SKYInterface, the SDK reports it once,
	 * and the game's openLogin brings up the user plug-in's login dialog.
	 */
	@Test
	public void startInitializesTheSdkOnceAndOpensItsLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SkynetBackend backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		GameServer gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		final AtomicInteger inited = new AtomicInteger();
		ActivityController<SanGuoActivity> controller = null;
		try {
			SkynetBackendSetting.apply(app, backend.getUrl());
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
			Skynet.setInitListener(new Skynet.InitListener() {
				@Override
				public void onSuccess() {
					inited.incrementAndGet();
				}

				@Override
				public void onError(String error) {
				}
			});

			controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
			long end = System.currentTimeMillis() + 10000;
			while ((!Boolean.TRUE.equals(SkynetCache.get().get("skynet_inited")) || ShadowDialog.getLatestDialog() == null)
					&& System.currentTimeMillis() < end) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertEquals(1, inited.get());
			assertEquals(Boolean.TRUE, SkynetCache.get().get("skynet_inited"));
			assertEquals(Launcher.APP_KEY, SkynetCache.get().getConsumerKey());
			assertTrue(UnionLoginViewCreator.getInstance() instanceof SKYInterface);
			Dialog login = ShadowDialog.getLatestDialog();
			assertTrue(login.isShowing());
			assertEquals(AutoLoginDialog.class, login.getClass());
		} finally {
			Skynet.setInitListener(null);
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			gameServer.stop();
			backend.stop();
		}
	}
}
