package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornero.android.notice.NoticeDialog;
import com.dornero.android.notice.NoticePlugin;
import com.dornero.android.notice.a.PageIndicator;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's game notices ("notice" plug-in) as a login through SanGuoActivity brings them up: the
 * notices the backend stand-in holds, shown in the NoticeDialog after the notice delay.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoNoticeTest {

	/**
	 * Set anew in each setUp and used by tearDown to shut the servers down.
	 */
	private Context app;
	private SkynetBackend backend;
	private GameServer gameServer;
	private ActivityController<SanGuoActivity> controller;

	@Before
	public void setUp() throws Exception {
		// the SDK drops a login view asked for within 3 s of the one before (earlier tests)
		Thread.sleep(3100);
		// as after a restart of the app: the SDK's cache and the notice plug-in are made anew, with this
		// test's application (the plug-in keeps its dates in that application's preferences)
		for (Class<?> cls : new Class<?>[] { SkynetCache.class, NoticePlugin.class, PluginManager.class }) {
			// Clearing each static "instance" makes the next getInstance build a fresh singleton
			// bound to this test's application, so no dates or cache carry over from an earlier
			// test.
			Field f = cls.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		// Points the SDK at this test's backend before the activity starts. The game server's
		// address is saved in the default preferences, where the client reads it.
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		// A static that outlives a test, so it is cleared here. Otherwise startAndLogIn would see
		// an earlier login and stop waiting at once.
		ServerInfo.connectedServerInfo = null;
	}

	@After
	public void tearDown() throws Exception {
		// Null when a test failed before the activity was built.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		gameServer.stop();
		backend.stop();
		ServerInfo.connectedServerInfo = null;
		// Keeps the next test's login view clear of the 3 s window.
		Thread.sleep(3100);
	}

	/** The game starts and the player logs in (the saved account by itself, or by the login view). */
	private void startAndLogIn(final String name, String password) throws Exception {
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		final int loginButton = app.getResources().getIdentifier("dgc_login_ledou_button", "id", app.getPackageName());
		// Ends on whichever comes first: the saved account logging in by itself, or the login view
		// showing its login button.
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return ServerInfo.connectedServerInfo != null
						|| d != null && d.isShowing() && d.findViewById(loginButton) != null;
			}
		}, 20000);
		// Credentials are typed only when no automatic login happened.
		if (ServerInfo.connectedServerInfo == null) {
			Launcher.logIn(name, password);
		}
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				return ServerInfo.connectedServerInfo != null;
			}
		}, 20000);
		// Fails the test when neither 20 s wait saw a connection.
		assertNotNull("no login", ServerInfo.connectedServerInfo);
	}

	/** The notice dialog on screen within the notice delay (5 s) and a little more, or null. */
	private NoticeDialog noticeDialog() throws Exception {
		// A one-element array, since the anonymous Condition can only capture effectively final
		// locals. It holds the last showing NoticeDialog found.
		final NoticeDialog[] shown = new NoticeDialog[1];
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof NoticeDialog && d.isShowing()) {
						shown[0] = (NoticeDialog) d;
					}
				}
				return shown[0] != null;
			}
		}, 8000);
		return shown[0];
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search in child order, the view itself first. It returns the first match or
		// null. The first TextView in the window is taken to be the title.
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void afterALoginTheDialogShowsTheNoticesAndTheSameDayNotAgain() throws Exception {
		Launcher.publishNotice(backend, "新服开启");
		Launcher.publishNotice(backend, "今晚维护");
		Launcher.register(backend, "zhangfei05", "changban5");
		startAndLogIn("zhangfei05", "changban5");

		NoticeDialog dialog = noticeDialog();
		assertNotNull("no notice dialog", dialog);
		View window = dialog.getWindow().getDecorView();
		assertEquals("星河公告", find(window, TextView.class).getText().toString());
		ViewPager pager = find(window, ViewPager.class);
		// Two published notices give two pages and two indicator dots.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) find(window, PageIndicator.class).getChildAt(0)).getChildCount());
		WebView page = find(pager, WebView.class);
		// The first page holds the first notice published.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("<body><p>新服开启</p>"));

		// the close button: the flags are saved (notice_cfg) and the dialog goes
		window.findViewById(com.s1.lib.widget.TopBar.RIGHT_ID).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(new File(NoticePlugin.getInstance().getApplicationContext().getFilesDir(), "notice_cfg").exists());

		// the next start logs the saved account in again the same day: both were to be shown once a day
		controller.pause().stop().destroy();
		ServerInfo.connectedServerInfo = null;
		Thread.sleep(3100);
		startAndLogIn("zhangfei05", "changban5");
		// Both notices were already shown today, so no dialog may come.
		assertNull(noticeDialog());
	}

	@Test
	public void withoutNoticesNoDialog() throws Exception {
		Launcher.register(backend, "machao06", "xiliang6");
		startAndLogIn("machao06", "xiliang6");
		assertNull(noticeDialog());
		boolean asked = false;
		// Checks that the backend got the notice request. This shows the missing dialog comes from
		// an empty list, not from the request never being made.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkynetBackend")) {
			asked |= item.msg.startsWith("GET /feed/ol_notice/getNotice");
		}
		assertTrue("the notices were not asked for", asked);
	}
}
