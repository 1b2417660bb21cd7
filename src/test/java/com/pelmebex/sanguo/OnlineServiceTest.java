package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.app.Instrumentation;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.ChatMessage;
import com.dornero.android.online.service.ui.CustomerServicePanel;
import com.dornero.android.online.service.ui.FeedbackDialog;
import com.dornero.android.online.service.ui.HelpDialog;
import com.dornero.android.online.service.ui.OnlineServiceActivity;
import com.dornero.android.online.service.ui.OnlineServiceDialog;
import com.dornero.android.online.service.ui.QuestionListPanel;
import com.dornero.android.online.service.widget.IssueListView;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui.SetPwdDialog;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.privebex.android.payment.frame.service.F1Service;
import com.pelmebex.sanguo.server.GameServer;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.utils.FileUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * The online service as the player reaches it: SanGuoActivity's float button over the game,
 * OnlineServiceActivity with its customer-service panel, and the panel's items.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {

	private Application app;
	private SkynetBackend backend;
	private GameServer gameServer;
	private ActivityController<SanGuoActivity> game;
	private ActivityController<OnlineServiceActivity> online;

	@Before
	public void setUp() throws Exception {
		// An earlier test class may have just asked for a login view, and the SDK drops one asked
		// for within 3 s.
		SanGuoLoginTest.waitOutTheLoginViewInterval();
		app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		// The SDK is pointed at this test's backend before the activity exists.
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		ServerInfo.connectedServerInfo = null;
		game = Robolectric.buildActivity(SanGuoActivity.class);
		// create runs inside applyAround, so the backend URL is in force while onCreate starts the
		// SDK. The later lifecycle steps run outside it.
		SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
			@Override
			public void run() {
				game.create();
			}
		});
		game.start().resume().visible();
	}

	@After
	public void tearDown() throws Exception {
		if (online != null) {
			// Only tests that went through openOnlineService have built this activity.
			online.pause().stop().destroy();
		}
		game.pause().stop().destroy();
		gameServer.stop();
		backend.stop();
		// the SDK drops a login view asked for within 3 s of the one before
		Thread.sleep(3100);
	}

	/** The login view, leaving the account an earlier test saved (unknown to this test's backend). */
	private void toTheLoginView() throws Exception {
		final int button = id("dgc_login_ledou_button");
		final int switchAccount = id("dgc_ald_but");
		// Either view may come up first: the switch-account view when an account is saved, the
		// login button otherwise.
		until(() -> showing(switchAccount) != null || showing(button) != null);
		// The switch button is clicked only when it has a click listener.
		if (showing(switchAccount) != null && showing(switchAccount).hasOnClickListeners()) {
			showing(switchAccount).performClick();
		}
		until(() -> showing(button) != null);
	}

	private void logIn() throws Exception {
		toTheLoginView();
		// Each test has a new backend, so the same account registers afresh every time.
		assertEquals(200, Launcher.register(backend, "zhaoyun9", "changban9"));
		Launcher.logIn("zhaoyun9", "changban9");
		until(() -> ServerInfo.connectedServerInfo != null);
		assertTrue(UserPlugin.getInstance().isAuthorized());
	}

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The view of that id in the dialog on top, when it is showing. */
	private static View showing(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog may return a dismissed dialog, so a view is returned only while that
		// dialog shows.
		return d != null && d.isShowing() ? d.findViewById(id) : null;
	}

	/**
	 * What the plug-in started from its application: the application (and so the instrumentation
	 * that records it) of the test in this JVM that first made the plug-in.
	 */
	private static Intent startedByThePlugin() {
		// The plug-in is a single instance kept from the first test in this JVM. Its started
		// activities are therefore recorded by the instrumentation of that test's application,
		// reached through the base context's main thread.
		Context base = ((ContextWrapper) OnlineServicePlugin.getInstance().getApplicationContext()).getBaseContext();
		Object thread = ReflectionHelpers.getField(base, "mMainThread");
		Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// one or null.
		return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
	}

	/** The activity the float button started, on screen, and its panel. */
	private CustomerServicePanel openOnlineService() throws Exception {
		logIn();
		Launcher.tapFloatButton(game.get());
		Intent started = startedByThePlugin();
		assertNotNull("nothing started", started);
		assertEquals(OnlineServiceActivity.class.getName(), started.getComponent().getClassName());
		// The activity is built from the started intent, so it gets whatever extras the plug-in
		// put in.
		online = Robolectric.buildActivity(OnlineServiceActivity.class, started).setup();
		CustomerServicePanel panel = find(online.get().getWindow().getDecorView(), CustomerServicePanel.class);
		assertNotNull(panel);
		return panel;
	}

	private static <T> T find(View view, Class<T> type) {
		return find(view, type, null);
	}

	/** The first view of that type (with that hint, when one is given). */
	private static <T> T find(View view, Class<T> type, String hint) {
		// The hint is read off an EditText, so a hint should be given only when the type is
		// EditText or a subclass. String.valueOf turns a missing hint into "null".
		if (type.isInstance(view) && (hint == null || hint.equals(String.valueOf(((EditText) view).getHint())))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a panel item (the panel lets one tap in 500 ms through). */
	private static void tap(View item) throws Exception {
		// 600 ms is more than the panel's 500 ms guard, so back-to-back taps are not dropped. The
		// idle lets the click's work run.
		Thread.sleep(600);
		item.performClick();
		Launcher.idle(200);
	}

	@Test
	public void floatButtonOpensTheOnlineServiceWhichHandsOverToAForegroundServiceWhileAway() throws Exception {
		CustomerServicePanel panel = openOnlineService();
		assertNotNull(panel.findViewById(1576));
		assertNotNull(panel.findViewById(1577));

		// the services the game started before (the push service) are not this activity's
		shadowOf(app).clearStartedServices();
		online.pause().stop();
		// Pausing and stopping the activity hands over to F1Service. Starting it again stops that
		// service.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(F1Service.class.getName(), service.getComponent().getClassName());
		online.start();
		assertNotNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void floatButtonBeforeTheLoginShowsTheToastInstead() throws Exception {
		// the player signs in with a wrong password
		toTheLoginView();
		Launcher.logIn("zhaoyun9", "wrong9");
		// Gives the refused login time to come back, so the check below reads its result.
		Launcher.idle(2000);
		assertFalse(UserPlugin.getInstance().isAuthorized());
		// Cleared so the toast read next is the float button's and not one left by the failed
		// login.
		ShadowToast.reset();
		Launcher.tapFloatButton(game.get());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Null: the plug-in's instrumentation recorded no started activity.
		assertNull(startedByThePlugin());
	}

	@Test
	public void usualQuestionsShowTheStandInsPageThenTheCachedOne() throws Exception {
		CustomerServicePanel panel = openOnlineService();
		tap(panel.findViewById(1577));
		long end = System.currentTimeMillis() + 30000;
		// The help page is fetched before the dialog shows, hence the longer deadline.
		while (!(ShadowDialog.getLatestDialog() instanceof HelpDialog) && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		WebView page = find(help.getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("忘记密码"));
		Context context = online.get();
		assertEquals("2", FileUtil.readFile(context.getFileStreamPath("message_help_version")));

		// within 7 days the page kept from the server is shown without asking again
		FileUtil.write(context.openFileOutput("message_help.html", 0), "<p>kept</p>".getBytes("UTF-8"));
		help.dismiss();
		// The same HelpDialog and WebView are shown again, so `page` sees the reload.
		tap(panel.findViewById(1577));
		assertEquals("<p>kept</p>", shadowOf(page).getLastLoadData().data);
	}

	@Test
	public void accountManagerItemOpensTheUserPluginsPasswordScreen() throws Exception {
		CustomerServicePanel panel = openOnlineService();
		tap(((ViewGroup) panel.findViewById(1576)).getChildAt(0));
		Dialog manager = ShadowDialog.getLatestDialog();
		assertTrue(manager instanceof OnlineServiceDialog);
		// its first item, modify password: message 8194 to the user plug-in
		ViewGroup items = (ViewGroup) manager.findViewById(1576);
		tap(items.getChildAt(0));
		assertTrue(ShadowDialog.getLatestDialog() instanceof SetPwdDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		// Checked once more after the deadline, so a timeout fails with the latest toast as a
		// clue.
		assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
	}

	private static int rows(final Dialog dialog, final Class<? extends ListView> type) {
		ListView list = find(dialog.getWindow().getDecorView(), type);
		// -1 when there is no list or no adapter yet, which is distinct from an empty list (0).
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void feedbackIsRefusedEmptyThenSentAndShowsInMyQuestionsWithItsFollowUp() throws Exception {
		CustomerServicePanel panel = openOnlineService();
		tap(((ViewGroup) panel.findViewById(1576)).getChildAt(1));
		final Dialog service = ShadowDialog.getLatestDialog();
		tap(((ViewGroup) service.findViewById(1576)).getChildAt(0));
		final FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();

		// an empty text: the form refuses it
		feedback.findViewById(8).performClick();
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		find(feedback.getWindow().getDecorView(), EditText.class, "请输入您反馈的内容").setText("充值没到账");
		feedback.findViewById(8).performClick();
		until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));

		// its own list (a header row, then the question), the question's detail, a follow-up
		feedback.findViewById(3).performClick();
		until(() -> rows(feedback, IssueListView.class) == 2);
		IssueListView list = find(feedback.getWindow().getDecorView(), IssueListView.class);
		// Position 1 because row 0 is the header.
		list.performItemClick(null, 1, 0);
		until(() -> rows(feedback, ListView.class) == 1);
		find(feedback.getWindow().getDecorView(), EditText.class, "继续追问").setText("订单号 20000001");
		// Cleared so the first "提交成功!" cannot satisfy the wait below.
		ShadowToast.reset();
		feedback.findViewById(6).performClick();
		until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		feedback.dismiss();

		// my questions (the item after the feedback item and its line): the server holds the
		// question and the follow-up
		tap(((ViewGroup) service.findViewById(1576)).getChildAt(2));
		Dialog shown = null;
		// Of the shown QuestionListPanel dialogs, the last one in the list is kept.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			shown = d instanceof QuestionListPanel ? d : shown;
		}
		final Dialog questions = shown;
		until(() -> rows(questions, IssueListView.class) == 2);
		find(questions.getWindow().getDecorView(), IssueListView.class).performItemClick(null, 1, 0);
		// Two rows: the question, then its follow-up.
		until(() -> rows(questions, ListView.class) == 2);
		ListView detail = find(questions.getWindow().getDecorView(), ListView.class);
		assertEquals("充值没到账", ((ChatMessage) detail.getAdapter().getItem(0)).content);
		assertEquals("订单号 20000001", ((ChatMessage) detail.getAdapter().getItem(1)).content);
	}
}
