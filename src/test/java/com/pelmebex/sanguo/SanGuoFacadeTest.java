package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetSns;
import com.dornero.android.impl.SkynetPlugin;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.server.UpdateArea;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Skynet's entries to the "skynet" plug-in (update check, game settings) and its lifecycle relay to
 * the "noUi" plug-in, called by a game that has started (SanGuoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoFacadeTest {

	private SkynetBackend backend;
	private ActivityController<SanGuoActivity> controller;
	/**
	 * Synchronized because the SDK's callbacks can arrive off the test thread.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		SkynetBackendSetting.apply(RuntimeEnvironment.getApplication(), backend.getUrl());
	}

	/**
	 * Waits up to 10 s for the SDK's init flag without failing; the later assertions report a
	 * start that never finished.
	 */
	private void startGame() throws Exception {
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(SkynetCache.get().get("skynet_inited")) && System.currentTimeMillis() < end) {
			Launcher.idle(20);
		}
	}

	@After
	public void tearDown() {
		// The activity is torn down before its backend stops.
		controller.pause().stop().destroy();
		backend.stop();
	}

	private final Skynet.SkynetCallBack skynetCallBack = new Skynet.SkynetCallBack() {
		@Override
		public void onSucceeded(String result) {
			heard.add("ok: " + result);
		}

		@Override
		public void onFailed(String error) {
			heard.add("failed: " + error);
		}
	};

	/**
	 * Polls up to 20 s for any callback and returns quietly on timeout, so the assertion shows
	 * what was heard.
	 */
	private void runUntilHeard() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (heard.isEmpty() && System.currentTimeMillis() < end) {
			Launcher.idle(20);
		}
	}

	/** The newest dialog on screen whose message holds the text, waiting for it a while; or null. */
	private static AlertDialog dialogSaying(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			AlertDialog found = null;
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				TextView message = d.isShowing() && d instanceof AlertDialog ? (TextView) d.findViewById(android.R.id.message) : null;
				found = message != null && message.getText().toString().contains(text) ? (AlertDialog) d : found;
			}
			if (found != null) {
				return found;
			}
			Launcher.idle(20);
		}
		return null;
	}

	/**
	 * The "skynet" plug-in starts the installer from the application context it was created with:
	 * an earlier test's here (the SDK's plug-ins are static), whose instrumentation records it.
	 */
	private static Intent startedByTheSkynetPlugin() {
		Context context = SkynetPlugin.getInstance().getApplicationContext();
		// The plug-in's context is not the test activity, so its instrumentation is reached
		// through the main thread held by its base context.
		Object thread = ReflectionHelpers.getField(((ContextWrapper) context).getBaseContext(), "mMainThread");
		Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
		return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
	}

	@Test
	public void checkUpdateWithANewerBuildOffersItsDownloadAndInstall() throws Exception {
		// The four bytes open a ZIP file as an APK does; the file-length check at the end expects
		// exactly these 4.
		backend.area(UpdateArea.class).offer("2.0", new byte[]{'P', 'K', 3, 4});
		startGame();
		// the start's own check already offers it; the player puts it off
		AlertDialog atStart = dialogSaying("新版本");
		assertNotNull("no update dialog at the start", atStart);
		atStart.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Launcher.idle(100);

		Skynet.checkUpdate(null, skynetCallBack);
		AlertDialog update = dialogSaying("新版本");
		assertNotNull("no update dialog", update);
		// A new dialog, so the explicit check showed its own rather than the start's.
		assertTrue(update != atStart);
		// download: the APK comes from the backend, then the installer is started with it
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent installer = null;
		long end = System.currentTimeMillis() + 20000;
		// Polled because the download and the installer start run asynchronously; each call takes
		// one recorded intent.
		while (installer == null && System.currentTimeMillis() < end) {
			Launcher.idle(20);
			installer = startedByTheSkynetPlugin();
		}
		assertNotNull("no installer started", installer);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(4, new File(installer.getData().getPath()).length());
	}

	@Test
	public void aOneNumberBuildNewerThanTheRunningOneIsOffered() throws Exception {
		// the running build is 1.0 (config.properties)
		backend.area(UpdateArea.class).offer("2", new byte[]{'P', 'K', 3, 4});
		startGame();
		assertNotNull("build 2 not offered over 1.0", dialogSaying("新版本"));
	}

	@Test
	public void getGameConfigAnswersTheBackendsSettings() throws Exception {
		backend.area(UpdateArea.class).hold("open_arena", "1");
		startGame();
		Skynet.getGameConfig(1, null, skynetCallBack);
		runUntilHeard();
		// The backend's settings arrive as one JSON object in the success result.
		assertEquals("[ok: {\"open_arena\":\"1\"}]", heard.toString());
	}

	@Test
	public void onActivityResultReachesTheNoUiPluginsQqModule() throws Exception {
		startGame();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(controller.get().getPackageManager()).installPackage(qq);
		Skynet.QQShareMessage message = new Skynet.QQShareMessage();
		message.msgType = Skynet.QQShareMessage.SHARE_TO_QQ_TYPE_DEFAULT;
		message.msgTitle = "三国";
		message.msgSummary = "桃园结义";
		message.msgTargetUrl = "http://127.0.0.1/";
		Skynet.sendQQShareMessage(controller.get(), message, new Skynet.CallBack() {
			@Override
			public void onSucceeded() {
				heard.add("ok");
			}

			@Override
			public void onFailed(String error) {
				heard.add("failed");
			}

			@Override
			public void onCancle(String error) {
				heard.add("cancel");
			}
		});
		runUntilHeard();
		// it fails here as QQ's own share does
		assertEquals("[failed]", heard.toString());
		heard.clear();
		// QQ's share screen comes back to the game's activity, which hands its result to the SDK
		Skynet.onActivityResult(controller.get(), 10103, Activity.RESULT_CANCELED, null);
		runUntilHeard();
		assertEquals("[cancel]", heard.toString());
	}

	@Test
	public void bindLedouAcountHandsTheGuestAccountsSession() throws Exception {
		startGame();
		SkynetSns.bindLedouAcount(controller.get(), "s1", new SkynetSns.BindLedouAcountListener() {
			@Override
			public void onUserBindedIn(Bundle map) {
				// Records only whether a session id came, so the assertion does not depend on its
				// value.
				heard.add("bound " + !TextUtils.isEmpty(map.getString(EXTRAS_SESSION_ID)));
			}

			@Override
			public void onBindednCanceled() {
				heard.add("cancel");
			}
		});
		runUntilHeard();
		assertEquals("[bound true]", heard.toString());
	}
}
