package com.zalrilin.fytx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmebex.sanguo.Launcher;
import com.pelmebex.sanguo15.R;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.server.ZalrilinArea;
import com.zalrilin.fytx.user.SelectRolesActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
		// Gives null when nothing was logged under the tag. Otherwise it gives the latest message,
		// since the log keeps the order of writing.
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			last = item.msg;
		}
		return last;
	}

	@Test
	public void welcomeShowsTheLogoTwoSecondsThenOpensTheGame() {
		ActivityController<WelcomeView> welcome = Robolectric.buildActivity(WelcomeView.class).setup();
		// 1900 ms then 200 ms brackets WelcomeView's 2 s delay: nothing is started at 1.9 s, and
		// fytx2 has been started by 2.1 s.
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
		// The bridge logs "call <callback id> <json>"; 7 is the id given to openLogin above.
		assertTrue(call, call.startsWith("call 7 "));
		JSONObject login = new JSONObject(call.substring("call 7 ".length()));
		// The openid handed to Lua must also be the one stored in the engine's key store under
		// zalrilin_uid.
		assertEquals(login.getString("openid"), Cocos2dxHelper.getStringForKey("zalrilin_uid", ""));
		assertTrue(login.getString("openid").length() > 0);
		assertTrue(login.getString("key").length() > 0);
	}

	@Test
	public void aRoleRowOfTheSwitchListHandsItsGameAccountToTheEngine() throws Exception {
		ZalrilinArea service = backend.area(ZalrilinArea.class);
		fytx2 game = startGame();
		UnionCommon.initSDK(9);
		// QD_Code 3301 is the channel code that openRoleSwitch names below. The same message is
		// sent again after the switch is turned on.
		String channel = "{\"_functionId\":4,\"_data\":{\"QD_Property1\":\"\",\"QD_Property2\":\"\",\"QD_Code1\":\"\","
				+ "\"QD_Code2\":\"\",\"QD_Code\":\"3301\",\"QD_Key\":\"mango\",\"Login_Type\":\"2\",\"GameName\":\"风云天下OL\"}}";
		// a game with the switch off: the role entered is kept on the device
		UnionCommon.receiveMsg(channel);
		Launcher.idle(1500);
		UnionCommon.loginGame("100123", "sign", "game");
		UnionCommon.receiveMsg("{\"_functionId\":3,\"_data\":{\"serverId\":5,\"serverName\":\"五区\",\"payUrl\":\"\"}}");
		UnionCommon.receiveMsg("{\"_functionId\":2,\"_data\":{\"lv\":12,\"nn\":\"子龙\",\"gl\":30,\"playid\":77,\"kid\":1,\"vipLv\":0}}");

		// the channel turns the switch on; the next login opens the role list
		service.openRoleSwitch("3301");
		service.bindAccount("100123", "mango_zy", "pw77");
		UnionCommon.receiveMsg(channel);
		Launcher.idle(1500);
		UnionCommon.openLogin(7);
		// Each call takes the next started intent off the queue, so intents started before the
		// role list's are skipped. The loop ends with null if the role list never started.
		Intent started = shadowOf(game).getNextStartedActivity();
		while (started != null && !SelectRolesActivity.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(game).getNextStartedActivity();
		}
		assertTrue("no role list", started != null);
		SelectRolesActivity roles = Robolectric.buildActivity(SelectRolesActivity.class, started).setup().get();
		ListView list = (ListView) roles.findViewById(app.getResources().getIdentifier("enter_role_listview", "id", app.getPackageName()));
		// The single row is the game account bound to 100123 above.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Launcher.idle(1500);

		assertEquals("mango_zy", Cocos2dxHelper.getStringForKey("mangosanguo_user_name", ""));
		assertEquals("pw77", Cocos2dxHelper.getStringForKey("mangosanguo_user_pwd", ""));
		assertEquals("100123", Cocos2dxHelper.getStringForKey("mangosanguo_temp_key", ""));
		// 9 is the callback id given to initSDK. The flags are the exact JSON expected after a
		// role is chosen.
		assertEquals("call 9 {\"isMangoLogin\":true,\"isMangoRecharge\":false,\"isEnterAmount\":false,\"isShowChangeUser\":true}",
				lastLuaCall());
		assertTrue(roles.isFinishing());
	}

	@Test
	@Config(shadows = {EngineVideoView.class, DeviceVideoSurface.class})
	public void aVideoPlaysOverTheGameUntilItsEndOrTheStorysSkipButtonThenCallsLua() {
		fytx2 game = startGame();
		ViewGroup window = (ViewGroup) game.getWindow().getDecorView();
		String story = "/sdcard/fytx/story.mp4";
		String battle = "/sdcard/fytx/battle.mp4";
		// MediaInfo(3000, 0) is a 3000 ms video with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(battle), new ShadowMediaPlayer.MediaInfo(3000, 0));

		// the video and its skip button over the window until the end of the media
		VideoView.playVideo(story, 5, 1);
		VideoPlayer player = VideoView.getInstance().videoPlayer;
		assertSame(window, player.getParent());
		assertTrue(window.findViewById(R.id.skipButton) != null);
		// 2900 ms then 200 ms brackets the video's 3000 ms end: no finish call before it, exactly
		// one after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(finishCalls().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.asList("doLuaFinishCallback 5"), finishCalls());
		assertNull(player.getParent());
		assertNull(window.findViewById(R.id.skipButton));

		// a tap shows the skip button; on the story it ends the video at once
		VideoView.playVideo(story, 6, 1);
		tapAndSkip(window);
		assertNull(VideoView.getInstance().videoPlayer.getParent());
		// finishCalls reads the whole log, so earlier calls stay in the list and each check names
		// every finish so far.
		assertEquals(Arrays.asList("doLuaFinishCallback 5", "doLuaFinishCallback 6"), finishCalls());

		// on another video the skip button does nothing; the video plays to its end
		VideoView.playVideo(battle, 7, 1);
		tapAndSkip(window);
		assertSame(window, VideoView.getInstance().videoPlayer.getParent());
		// 3100 ms passes the 3000 ms end of the battle video, which the skip left playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(Arrays.asList("doLuaFinishCallback 5", "doLuaFinishCallback 6", "doLuaFinishCallback 7"), finishCalls());
	}

	/**
	 * Sends only a touch-down at (100, 100), idles 600 ms, and then clicks the skip button. The
	 * button must be on the window by then, or findViewById gives null.
	 */
	private static void tapAndSkip(ViewGroup window) {
		long now = SystemClock.uptimeMillis();
		VideoView.getInstance().videoPlayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		window.findViewById(R.id.skipButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the finish callbacks, since the "call ..." lines of the other Lua calls share the
	 * same tag.
	 */
	private static List<String> finishCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith("doLuaFinishCallback")) {
				calls.add(item.msg);
			}
		}
		return calls;
	}
}
