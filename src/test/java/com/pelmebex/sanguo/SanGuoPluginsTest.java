package com.pelmebex.sanguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.dornero.android.Skynet;
import com.dornero.android.online.service.ui.FeedbackDialog;
import com.dornero.android.SkynetActivity;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.pelmebex.sanguo.config.ServerInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's plug-in entries that have a class now ("normal", "leisure", "QRCode", "lbs", "activity_h5"), called as
 * the game calls them, from the start of SanGuoLoginTest (SanGuoActivity, the stand-ins, an account
 * logged in through the login view).
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoPluginsTest {

	/**
	 * The login test's setup serves as this one's. Its fields (heard, controller, submitted) and
	 * helpers are used directly, so setUp and tearDown only delegate.
	 */
	private final SanGuoLoginTest game = new SanGuoLoginTest();

	@Before
	public void setUp() throws Exception {
		game.setUp();
	}

	@After
	public void tearDown() throws Exception {
		game.tearDown();
	}

	@Test
	public void cloudSaveThenDownloadGivesTheSavedData() throws Exception {
		game.loggedIn("liubei01", "taoyuan1");
		final byte[] save = "{\"level\":12,\"gold\":300}".getBytes("UTF-8");
		Skynet.downloadGameData("slot1", new Skynet.DownloadGameDataCallback() {
			@Override
			public void onComplete(boolean succeeded, byte[] data) {
				game.heard.add(succeeded);
				game.heard.add(data);
			}
		});
		// The counts given to runUntilHeard are running totals of game.heard: 2 after the first
		// download, 3 after the save, and 5 after the second download.
		game.runUntilHeard(2);
		Skynet.saveGameData("slot1", save, new Skynet.SaveGameDataCallback() {
			@Override
			public void onComplete(boolean succeeded, String message) {
				game.heard.add(succeeded);
			}
		});
		game.runUntilHeard(3);
		Skynet.downloadGameData("slot1", new Skynet.DownloadGameDataCallback() {
			@Override
			public void onComplete(boolean succeeded, byte[] data) {
				game.heard.add(succeeded);
				game.heard.add(data);
			}
		});
		game.runUntilHeard(5);
		// nothing saved yet: no data
		assertEquals(false, game.heard.get(0));
		assertNull(game.heard.get(1));
		assertEquals(true, game.heard.get(2));
		assertEquals(true, game.heard.get(3));
		assertArrayEquals(save, (byte[]) game.heard.get(4));
	}

	@Test
	public void feedbackPageIsTheOnlineServicesFeedbackDialog() throws Exception {
		game.loggedIn("liubei01", "taoyuan1");
		Skynet.showFeedbackPage();
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof FeedbackDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		}, 20000);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
	}

	@Test
	public void queryMinorAnswersFromTheRealNameRecord() throws Exception {
		game.loggedIn("liubei01", "taoyuan1");
		// The real-name record has to be on the server before queryMinor asks about it, so the
		// submission's answer is awaited first.
		Skynet.showAuthentication("刘禅", "11010120150307123X", game.submitted);
		game.runUntilHeard(1);
		Skynet.queryMinor(new Skynet.QueryListener() {
			@Override
			public void onCallback(Object o) {
				game.heard.add(o);
			}
		});
		game.runUntilHeard(2);
		assertEquals("submitted", game.heard.get(0));
		assertEquals("0", new JSONObject(String.valueOf(game.heard.get(1))).getJSONObject("result").getString("is_adult"));
	}

	@Test
	public void qrCodeBitmapDecodesBackToTheText() throws Exception {
		// The account is only started, not logged in, because the code is made on the device.
		game.start();
		String text = "http://sanguo.example/invite?code=刘备01";
		Bitmap bitmap = Skynet.createQRcode(text, 240, 240);
		// One int per pixel, which is 57,600 for the asked 240 by 240.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		// The text holds Chinese characters, so the UTF-8 hint has the reader decode its bytes in
		// that charset.
		assertEquals(text, new QRCodeReader().decode(image, Collections.singletonMap(
				com.google.zxing.DecodeHintType.CHARACTER_SET, (Object) "UTF-8")).getText());
	}

	private void at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// the device's location as the plug-in sees it (its application context is that of the first start
		// in this process)
		Context device = ((Plugin) PluginManager.getDefault(null).findPlugin("lbs")).getApplicationContext();
		// The fix goes to the LocationManager of the plug-in's context, which need not be this
		// test's.
		shadowOf((LocationManager) device.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/**
	 * Both geoData and searchNearby use this callback, so their replies land in game.heard in call
	 * order, at 0 and 1.
	 */
	private final Skynet.IdsSingleCallback answer = new Skynet.IdsSingleCallback() {
		@Override
		public void onCallback(String data) {
			game.heard.add(data);
		}
	};

	@Test
	public void nearbyPlayersFromTheServer() throws Exception {
		// A second account is held on the server, to be logged in later as the one searching.
		game.serverHolds("guanyu02", "taoyuan2");
		game.loggedIn("liubei01", "taoyuan1");
		at(34.2655, 108.9542);
		Skynet.geoData(new HashMap<String, Object>(), answer);
		game.runUntilHeard(1);

		assertTrue(String.valueOf(game.heard.get(0)), String.valueOf(game.heard.get(0)).contains("player_id"));
		// Cleared so the wait below sees the changed account's login, not the earlier one.
		ServerInfo.connectedServerInfo = null;
		Skynet.changeAccount(game.controller.get(), "extraInfo");
		game.logIn(game.dialogWith("dgc_login_ledou_button"), "guanyu02", "taoyuan2");
		game.runUntilTheGameIsIn();
		// This fix is 0.01 degrees of latitude north of the first, about 1.1 km, well inside the
		// 5,000 m radius.
		at(34.2755, 108.9542);
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("radius", 5000);
		Skynet.searchNearby(query, answer);
		game.runUntilHeard(2);
		JSONArray players = new JSONObject(String.valueOf(game.heard.get(1))).getJSONArray("players");
		// Only the other account is listed, not the one searching.
		assertEquals(1, players.length());
		assertEquals("liubei01", players.getJSONObject(0).getString("nickname"));
	}

	@Test
	public void activityListAndPageFromTheServer() throws Exception {
		game.loggedIn("liubei01", "taoyuan1");
		SkynetActivity.getActivityList(new HashMap<String, String>(), new Skynet.SkynetCallBack() {
			@Override
			public void onSucceeded(String message) {
				game.heard.add(message);
			}

			@Override
			public void onFailed(String message) {
				// A failure still fills a slot, so the wait ends and the message shows in the JSON
				// error below.
				game.heard.add("failed " + message);
			}
		});
		game.runUntilHeard(1);
		JSONArray activities = new JSONObject(String.valueOf(game.heard.get(0))).getJSONArray("activities");
		assertEquals(2, activities.length());
		assertEquals("首充礼包", activities.getJSONObject(0).getString("name"));

		SkynetActivity.showActivityViewV3(game.controller.get(), 2, null, null);
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The WebView may come after the dialog shows, so the wait holds out for both.
				return d != null && d.isShowing() && SanGuoLoginTest.find(d.getWindow().getDecorView(), WebView.class) != null;
			}
		}, 20000);
		WebView page = SanGuoLoginTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		// The page loaded is the url of the second activity in the list.
		assertEquals(activities.getJSONObject(1).getString("url"), shadowOf(page).getLastLoadedUrl());
	}
}
