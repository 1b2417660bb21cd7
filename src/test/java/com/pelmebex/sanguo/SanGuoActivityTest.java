package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dornero.android.Skynet;
import com.dornero.android.floatlayer.view.FloatLayerView;
import com.dornero.android.impl.SkynetPlugin;
import com.dornero.android.user.uidispose.AutoLoginDialog;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.server.GameServer;
import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.FileUtil;

import java.io.File;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SanGuoActivityTest {

	/** the id FloatLayerManager gives the float layer view */
	private static final int FLOAT_VIEW_ID = 999;

	/**
	 * The start: SanGuoActivity initializes the SDK through SKYInterface, the SDK reports it once,
	 * and the game's openLogin brings up the user plug-in's login dialog.
	 */
	/**
	 * Where the "skynet" plug-in keeps the app/init answer: in the files of its application (a
	 * plug-in that an earlier test in this JVM made keeps that test's application).
	 */
	private static File serverConfig() {
		// The file is in the files dir of the plug-in's application, which may be an earlier
		// test's and not this test's.
		return new File(SkynetPlugin.getInstance().getApplicationContext().getFilesDir(), "server_config.data");
	}

	@Test
	public void startInitializesTheSdkOnceAndOpensItsLogin() throws Exception {
		SanGuoLoginTest.waitOutTheLoginViewInterval();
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

			// A server_config.data last modified earlier than 500 ms before this moment counts as
			// one left by an earlier start.
			long started = System.currentTimeMillis();
			final ActivityController<SanGuoActivity> built = Robolectric.buildActivity(SanGuoActivity.class);
			controller = built;
			SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
				@Override
				public void run() {
					built.create();
				}
			});
			built.start().postCreate(null).resume().visible();
			// until the SDK reports its start, the login dialog is up, the float layer is over the
			// window and the app/init answer is saved
			View decor = built.get().getWindow().getDecorView();
			long end = System.currentTimeMillis() + 10000;
			// The four arrive in no fixed order, so they are awaited together for at most 10 s.
			// Each sleep lets other threads work, then idle runs what they posted.
			while ((inited.get() == 0 || loginDialog() == null
					|| decor.findViewById(FLOAT_VIEW_ID) == null || serverConfig().lastModified() < started - 500)
					&& System.currentTimeMillis() < end) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}

			// Exactly 1: a second report of the start would fail the test.
			assertEquals(1, inited.get());
			assertEquals(Boolean.TRUE, SkynetCache.get().get("skynet_inited"));
			assertEquals(Launcher.APP_KEY, SkynetCache.get().getConsumerKey());
			assertTrue(UnionLoginViewCreator.getInstance() instanceof SKYInterface);
			assertTrue(loginDialog().isShowing());
			// onResume's Skynet.showFloatView: the float layer over the window
			assertTrue(decor.findViewById(FLOAT_VIEW_ID) instanceof FloatLayerView);
			// the "skynet" plug-in's app/init reached the stand-in; its answer is kept for the next start
			assertTrue(serverConfig().lastModified() >= started - 500);
			// The answer is stored encrypted, so it is read back through ConfigCipher with the
			// same key.
			String saved = new ConfigCipher("initconfig").decrypt(FileUtil.readFile(serverConfig()));
			assertEquals(1, new JSONObject(saved).getInt("pf"));
			// the package check stays in force: a package the server takes for a fake gets the dialog
			// that only offers the download or the exit
			assertTrue(new JSONObject(saved).getBoolean("fake"));
			AlertDialog fake = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(fake.isShowing());
			assertEquals(SkynetPlugin.getInstance().getString("dialog_initconfig_msg"), shadowOf(fake).getMessage());
		} finally {
			// The listener is set through a static call, so it is cleared here to keep it from
			// counting later tests' starts.
			Skynet.setInitListener(null);
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			gameServer.stop();
			backend.stop();
		}
	}

	private static Dialog loginDialog() {
		// The last AutoLoginDialog among the shown dialogs wins.
		Dialog login = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AutoLoginDialog) {
				login = d;
			}
		}
		return login;
	}
}
