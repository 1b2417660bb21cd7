package com.zalrilin.fytx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelmebex.sanguo.Launcher;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The Cocos2d-x client's Java side from its start (WelcomeView, then fytx2 binding the SDK), with
 * the SDK's backend stand-in; the Lua side's calls are made as the engine makes them (UnionCommon's
 * statics), and what reaches the engine is read off its stand-in (key store, Lua bridge log).
 */
@RunWith(RobolectricTestRunner.class)
public class ZalrilinClientTest {

	/** The app key and secret ZALRILINInterface passes to Skynet.initialize. */
	static final String APP_KEY = "YOUR_APP_KEY";
	static final String APP_SECRET = "YOUR_APP_SECRET";

	private Context app;
	private SkynetBackend backend;
	private ActivityController<fytx2> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(APP_KEY, APP_SECRET).start();
		SkynetBackendSetting.apply(app, backend.getUrl());
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		backend.stop();
	}

	/** fytx2 as WelcomeView opens it; its onCreate starts the SDK against the stand-in. */
	private fytx2 startGame() {
		controller = Robolectric.buildActivity(fytx2.class);
		SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
			@Override
			public void run() {
				controller.create();
			}
		});
		controller.start().resume().visible();
		return controller.get();
	}

	/** The last call the Java side made into Lua, as the bridge stand-in logs it. */
	static String lastLuaCall() {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			last = item.msg;
		}
		return last;
	}

	@Test
	public void welcomeShowsTheLogoTwoSecondsThenOpensTheGame() {
		ActivityController<WelcomeView> welcome = Robolectric.buildActivity(WelcomeView.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(welcome.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertEquals(fytx2.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.get().isFinishing());
	}

	@Test
	public void openLoginSignsInThroughTheSdkAndHandsTheSessionToLua() throws Exception {
		Thread.sleep(3100); // the SDK drops a login view asked for within 3 s of another
		Launcher.register(backend, "zhaoyun01", "changban1");
		startGame();
		Launcher.idle(3000);
		UnionCommon.openLogin(7);
		Launcher.idle(5000);
		Launcher.logIn("zhaoyun01", "changban1");
		Launcher.idle(5000);

		String call = lastLuaCall();
		assertTrue(call, call.startsWith("call 7 "));
		JSONObject login = new JSONObject(call.substring("call 7 ".length()));
		assertEquals(login.getString("openid"), Cocos2dxHelper.getStringForKey("zalrilin_uid", ""));
		assertTrue(login.getString("openid").length() > 0);
		assertTrue(login.getString("key").length() > 0);
	}
}
