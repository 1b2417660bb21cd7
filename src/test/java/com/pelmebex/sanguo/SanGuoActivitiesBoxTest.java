package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.dornero.android.SkynetOperating;
import com.dornero.android.activitiesbox.js.WebJs;
import com.dornero.android.activitiesbox.view.ActivitiesBoxView;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's activities box ("operating" plug-in) as a game opens it through SkynetOperating once
 * SanGuoActivity has started: the box's page from the backend stand-in, the page's bridge, and the
 * plain get / post.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoActivitiesBoxTest {

	private Context app;
	private SkynetBackend backend;
	private GameServer gameServer;
	private ActivityController<SanGuoActivity> controller;
	/** what the box's listener and the ICallback heard, in order */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Each callback appends one entry, and the tests read heard by index in arrival order.
	 */
	private final SkynetOperating.IActivitiesBoxListener listener = new SkynetOperating.IActivitiesBoxListener() {
		@Override
		public void onError(int errorCode, String msg) {
			heard.add("onError " + errorCode + " " + msg);
		}

		@Override
		public void onReturnGame() {
			heard.add("onReturnGame");
		}

		@Override
		public void onComplete(Object data) {
			heard.add("onComplete " + data);
		}
	};

	private final SkynetOperating.ICallback callback = new SkynetOperating.ICallback() {
		@Override
		public void onResp(String result) {
			heard.add(result);
		}
	};

	@Before
	public void setUp() throws Exception {
		// the SDK drops a login view asked for within 3 s of the one before (earlier tests)
		Thread.sleep(3100);
		app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		ServerInfo.connectedServerInfo = null;
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		// as on a new install: no page address kept from an earlier test's server
		RequestCache.remove("bbx_activity/h5Info?position=1");
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		gameServer.stop();
		backend.stop();
		ServerInfo.connectedServerInfo = null;
		// Sleeps here as well, so the next test class's login view does not fall within 3 s of
		// this one.
		Thread.sleep(3100);
	}

	private void runUntilHeard(final int count) throws Exception {
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				return heard.size() >= count;
			}
		}, 20000);
		// runUntil returns quietly at 20 s, so a timeout fails here and shows what was heard.
		assertTrue("heard " + heard, heard.size() >= count);
	}

	private ActivitiesBoxView openBox(String position, Map<String, Object> extras) throws Exception {
		SkynetOperating.showActivitiesBoxView(controller.get(), position, extras, listener);
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				return box() != null;
			}
		}, 20000);
		assertNotNull("no activities box", box());
		return box();
	}

	/** The activities box on screen (other dialogs of the start may be over it), or null. */
	private static ActivitiesBoxView box() {
		// Scans all shown dialogs rather than the latest, since other dialogs may be on top.
		// isShowing skips the ones already dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ActivitiesBoxView && d.isShowing()) {
				return (ActivitiesBoxView) d;
			}
		}
		return null;
	}

	private static String pageLoadedIn(ActivitiesBoxView box) {
		return shadowOf(box.getWebView()).getLastLoadedUrl();
	}

	@Test
	public void theBoxOpensOnTheStandInsPageWithItsPosition() throws Exception {
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("role", "zhaoyun");
		ActivitiesBoxView box = openBox("1", extras);
		String url = pageLoadedIn(box);
		// The page is the backend's feed/bbx_activity/h5, with the position and each extra as
		// query parameters.
		assertTrue(url, url.startsWith(backend.getUrl() + "feed/bbx_activity/h5?"));
		assertTrue(url, url.contains("position=1") && url.contains("role=zhaoyun"));

		// the stand-in has no activity at another position (not the page kept for the first)
		box.close();
		SkynetOperating.showActivitiesBoxView(controller.get(), "2", null, listener);
		runUntilHeard(1);
		// The code and message are passed through from the backend's answer.
		assertEquals("onError 10002 该位置暂无活动", heard.get(0));
	}

	@Test
	public void aJoinPostedByThePageEndsInOnComplete() throws Exception {
		Launcher.register(backend, "sunquan04", "jiangdong4");
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// logIn needs the login view up, so the test waits for its login button first.
				return d != null && d.isShowing() && d.findViewById(app.getResources()
						.getIdentifier("dgc_login_ledou_button", "id", app.getPackageName())) != null;
			}
		}, 20000);
		Launcher.logIn("sunquan04", "jiangdong4");
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				return ServerInfo.connectedServerInfo != null;
			}
		}, 20000);

		ActivitiesBoxView box = openBox("1", null);
		// The page's bridge is fetched under the name it was added with and called directly, as
		// the page's script would.
		WebJs page = (WebJs) shadowOf(box.getWebView()).getJavascriptInterface("activitiesbox_js_interface");
		// the page's 参加 button
		page.action("{\"actionName\":\"post\",\"url\":\"bbx_activity/updateUserinfo\",\"data\":{\"act_id\":\"1\"},"
				+ "\"callback\":\"onJoined\"}");
		runUntilHeard(1);
		// The listener stores "onComplete " + data, so the prefix is cut off before the JSON is
		// parsed.
		JSONObject joined = new JSONObject(heard.get(0).substring("onComplete ".length()));
		assertEquals(1, joined.getInt("joined"));
		assertTrue(joined.getBoolean("first"));
		// The answer also goes back to the page as a call to the callback named in the action.
		assertTrue(pageLoadedIn(box), pageLoadedIn(box).startsWith("javascript:onJoined({\"error_code\":0"));

		// Back goes to the page; its 返回游戏 closes the box and tells the game
		box.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Runs what the key handling posted before the loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onBackKeyDown()", pageLoadedIn(box));
		page.action("{\"actionName\":\"onReturnGame\",\"data\":{}}");
		runUntilHeard(2);
		assertEquals("onReturnGame", heard.get(1));
		assertFalse(box.isShowing());
	}

	@Test
	public void getAndPostAnswerWithTheStandInsBody() throws Exception {
		// get and post need neither the box nor a login.
		SkynetOperating.get("bbx_activity/listing", null, callback);
		runUntilHeard(1);
		JSONObject listing = new JSONObject(heard.get(0));
		assertEquals(0, listing.getInt("error_code"));
		assertEquals(0, listing.getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("joined"));

		// a join before any login: the stand-in's refusal, read back through the box's cipher
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("act_id", "1");
		SkynetOperating.post("bbx_activity/updateUserinfo", params, callback);
		runUntilHeard(2);
		assertEquals(10003, new JSONObject(heard.get(1)).getInt("error_code"));
	}

	@Test
	public void withoutNetworkTheBoxReportsANetworkError() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the box reports -2 and never shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		SkynetOperating.showActivitiesBoxView(controller.get(), "1", null, listener);
		runUntilHeard(1);
		assertEquals("onError -2 network_error", heard.get(0));
		assertNull(box());
	}
}
