package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetSns;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.ui.BindPhoneDialog;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui.SafeQuestionDialog;
import com.dornero.android.user.ui.SetPwdDialog;
import com.dornero.android.user.ui.SkynetSettingsActivity;
import com.dornero.android.user.uidispose.AutoLoginDialog;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.ModelDataRoot;
import com.pelmebex.sanguo.server.GameServer;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.server.SinaArea;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's login screen as the game start brings it up: SanGuoActivity, the SDK's login view
 * (auto-login banner, then the login panel), an account of the backend stand-in, and the game's
 * login to its server with the session the SDK hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoLoginTest {

	private Context app;
	SkynetBackend backend;
	private GameServer gameServer;
	ActivityController<SanGuoActivity> controller;

	/** The SDK drops a login view asked for within 3 s of the one before (here: earlier tests). */
	static void waitOutTheLoginViewInterval() throws InterruptedException {
		Thread.sleep(3100);
	}

	@Before
	public void setUp() throws Exception {
		waitOutTheLoginViewInterval();
		app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		ServerInfo.connectedServerInfo = null;
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		gameServer.stop();
		backend.stop();
		ServerInfo.connectedServerInfo = null;
		waitOutTheLoginViewInterval();
	}

	interface Condition {
		boolean holds();
	}

	/** Runs the main looper, its clock moving with the wall clock, until the condition holds. */
	static void runUntil(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The game starts; the SDK's auto-login banner comes up (its 2 s countdown not yet run). */
	AutoLoginDialog start() throws Exception {
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		long end = System.currentTimeMillis() + 10000;
		while (!(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
		return (AutoLoginDialog) ShadowDialog.getLatestDialog();
	}

	/** The login panel: after the banner's countdown, or at once through "switch account". */
	private Dialog loginPanel(AutoLoginDialog banner) throws Exception {
		if (banner.findViewById(id("dgc_ald_but")).hasOnClickListeners()) {
			// a saved account is offered (an earlier login in this process): switch away from it
			banner.findViewById(id("dgc_ald_but")).performClick();
		}
		return dialogWith("dgc_login_ledou_button");
	}

	/** The dialog on top, once it shows the view of that id name. */
	Dialog dialogWith(final String viewId) throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id(viewId)) != null;
			}
		}, 20000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog with " + viewId, d.findViewById(id(viewId)));
		return d;
	}

	void logIn(Dialog panel, String name, String password) {
		((EditText) panel.findViewById(id("dgc_login_username"))).setText(name);
		((EditText) panel.findViewById(id("dgc_login_pwd"))).setText(password);
		panel.findViewById(id("dgc_login_ledou_button")).performClick();
	}

	/** An account the server holds, registered as any client registers one. */
	void serverHolds(String name, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "feed/account/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("nickname=" + name + "&password=" + password).getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	void runUntilTheGameIsIn() throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ServerInfo.connectedServerInfo != null;
			}
		}, 20000);
		assertNotNull("the game did not log in to its server", ServerInfo.connectedServerInfo);
		assertEquals(Launcher.SERVER_ID, ServerInfo.connectedServerInfo.getId());
		assertTrue(GameMain.getInstance().isConnected());
	}

	@Test
	public void accountLoginFromTheLoginScreenThenTheGameLogsIn() throws Exception {
		serverHolds("liubei01", "taoyuan1");
		Dialog panel = loginPanel(start());

		// an empty name: the screen's own check refuses it and nothing is sent
		logIn(panel, "", "taoyuan1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());

		// a wrong password: the panel stays and shows the server's message; the game waits
		ShadowToast.reset();
		logIn(panel, "liubei01", "wrong1");
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 20000);
		assertEquals("登录失败， 用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		assertNull(ServerInfo.connectedServerInfo);

		logIn(panel, "liubei01", "taoyuan1");
		runUntilTheGameIsIn();
		assertFalse(panel.isShowing());

		// the model holds the player the game server sent: a new player's state, generals 1-3
		ModelDataRoot model = GameModel.getInstance().getModelDataRoot();
		assertEquals(Launcher.SERVER_ID * 100000 + 1, model.getPlayerInfoData().getPlayerId());
		assertEquals(1000, model.getPlayerInfoData().getGold());
		assertEquals(200000, model.getPlayerInfoData().getJungong());
		assertEquals(3, model.getGeneralModelData().getActiveGeneralList().size());
		// ... whose raw data (name, head) comes from the shipped asset c_common/rawdata/general.json
		assertEquals("刘备", model.getGeneralModelData().getActiveGeneralList().get(0).getGeneralRaw().getName());
		assertEquals(1, model.getGeneralModelData().getActiveGeneralList().get(0).getGeneralRaw().getHeadId());
	}

	@Test
	public void nextStartOffersTheSavedAccountAndLogsItIn() throws Exception {
		serverHolds("guanyu02", "taoyuan2");
		logIn(loginPanel(start()), "guanyu02", "taoyuan2");
		runUntilTheGameIsIn();
		controller.pause().stop().destroy();
		ServerInfo.connectedServerInfo = null;
		waitOutTheLoginViewInterval();

		AutoLoginDialog banner = start();
		assertEquals("guanyu02", ((TextView) banner.findViewById(id("dgc_ald_name"))).getText().toString());
		runUntilTheGameIsIn();
		assertFalse(banner.isShowing());
	}

	@Test
	public void registrationByNameFromTheLoginScreen() throws Exception {
		serverHolds("liubei01", "taoyuan1");
		Dialog panel = loginPanel(start());
		// 快速注册 opens the phone registration, from which 账号注册 (by name)
		panel.findViewById(id("dgc_login_kszc")).performClick();
		panel.findViewById(id("dgc_pregister1_user_registerbut")).performClick();
		EditText name = (EditText) panel.findViewById(id("dgc_uregister_username"));
		((EditText) panel.findViewById(id("dgc_uregister_password"))).setText("changban3");

		// a name the server already holds: its message, nobody logs in
		ShadowToast.reset();
		name.setText("liubei01");
		panel.findViewById(id("dgc_uregister_registerBut")).performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 20000);
		assertEquals("注册失败该账号已被注册", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		assertNull(ServerInfo.connectedServerInfo);

		name.setText("zhaoyun03");
		panel.findViewById(id("dgc_uregister_registerBut")).performClick();
		runUntilTheGameIsIn();
		assertFalse(panel.isShowing());
	}

	@Test
	public void registrationByPhoneWithTheCodeTheServerSent() throws Exception {
		final Dialog panel = loginPanel(start());
		panel.findViewById(id("dgc_login_kszc")).performClick();
		((EditText) panel.findViewById(id("dgc_phone_register_phoneNubber"))).setText("13800000001");
		panel.findViewById(id("dgc_phone_register_yzbut")).performClick();

		// the code is sent: the panel asks for it and a password
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return panel.findViewById(id("dgc_pregister2_code")) != null;
			}
		}, 20000);
		assertNotNull("no code panel", panel.findViewById(id("dgc_pregister2_code")));
		((EditText) panel.findViewById(id("dgc_pregister2_code"))).setText(backend.codeSentTo("13800000001"));
		((EditText) panel.findViewById(id("dgc_pregister2_pwd"))).setText("phone123");
		panel.findViewById(id("dgc_pregister2_register")).performClick();
		runUntilTheGameIsIn();
		assertFalse(panel.isShowing());
	}

	@Test
	public void guestLoginFromTheLoginScreen() throws Exception {
		Dialog panel = loginPanel(start());
		panel.findViewById(id("dgc_login_ykms")).performClick();

		// a guest has no password yet: the SDK asks for one to keep the account
		Dialog prompt = dialogWith("dgc_tourists_nopas_save");
		String guestName = ((TextView) prompt.findViewById(id("tourstsName_tv"))).getText().toString();
		assertTrue(guestName, guestName.startsWith("游客账号：player"));
		((EditText) prompt.findViewById(id("tourstsPsw_tv"))).setText("guest123");
		prompt.findViewById(id("dgc_tourists_nopas_save")).performClick();

		// then the try-play panel (bind a phone or keep playing): keep playing
		Dialog tryPlay = dialogWith("dgc_try_jx");
		assertFalse(prompt.isShowing());
		tryPlay.findViewById(id("dgc_try_jx")).performClick();
		runUntilTheGameIsIn();
		assertFalse(tryPlay.isShowing());
	}

	/** The views of that type in the tree, in drawing order. */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The first view of the tree that shows this text. */
	private static View withText(View root, String text) {
		for (TextView v : views(root, TextView.class)) {
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	private static void runUntilToast(final String text) throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20000);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** A new start of the game, where the login panel logs that account in. */
	private void restartAndLogIn(String name, String password) throws Exception {
		controller.pause().stop().destroy();
		ServerInfo.connectedServerInfo = null;
		waitOutTheLoginViewInterval();
		logIn(loginPanel(start()), name, password);
		runUntilTheGameIsIn();
	}

	@Test
	public void userCentreChangesThePasswordThenTheAccountLogsInWithIt() throws Exception {
		loggedIn("liubei01", "taoyuan1");

		// the game opens the SDK's user centre; its 修改密码 row opens the password form
		Skynet.showUserSettingsPage();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return shadowOf((android.app.Application) app).peekNextStartedActivity() != null;
			}
		}, 20000);
		SkynetSettingsActivity centre = Robolectric.buildActivity(SkynetSettingsActivity.class,
				shadowOf((android.app.Application) app).getNextStartedActivity()).setup().get();
		((View) withText(centre.getWindow().getDecorView(), "修改密码").getParent()).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(form), form instanceof SetPwdDialog);
		List<EditText> fields = views(form.getWindow().getDecorView(), EditText.class);
		View sure = withText(form.getWindow().getDecorView(), "确定");

		// an empty new password: the form refuses it
		fields.get(0).setText("taoyuan1");
		sure.performClick();
		runUntilToast("请输入新密码");
		// a wrong old password: the server's message
		fields.get(0).setText("wrong1");
		fields.get(1).setText("shuhan22");
		sure.performClick();
		runUntilToast("原密码错误");
		assertTrue(form.isShowing());

		fields.get(0).setText("taoyuan1");
		sure.performClick();
		runUntilToast("密码修改成功");
		assertFalse(form.isShowing());

		restartAndLogIn("liubei01", "shuhan22");
	}

	@Test
	public void bindPhoneWithTheCodeTheServerSent() throws Exception {
		loggedIn("guanyu02", "taoyuan2");
		final boolean[] bound = new boolean[1];
		Skynet.showBindPhone(controller.get(), new Skynet.CallBack() {
			@Override
			public void onSucceeded() {
				bound[0] = true;
			}

			@Override
			public void onFailed(String message) {
			}

			@Override
			public void onCancle(String message) {
			}
		});
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof BindPhoneDialog;
			}
		}, 20000);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("13800000002");
		withText(dialog.getWindow().getDecorView(), "获取验证码").performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return views(dialog.getWindow().getDecorView(), EditText.class).size() == 2;
			}
		}, 20000);
		List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
		fields.get(1).setText("taoyuan2");
		fields.get(0).setText("000000".equals(backend.codeSentTo("13800000002")) ? "111111" : "000000");
		withText(dialog.getWindow().getDecorView(), "确定").performClick();
		runUntilToast("验证码错误");

		fields.get(0).setText(backend.codeSentTo("13800000002"));
		withText(dialog.getWindow().getDecorView(), "确定").performClick();
		runUntilToast("绑定手机成功");
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bound[0]);
		// the account now signs in by the phone too
		restartAndLogIn("13800000002", "taoyuan2");
	}

	/** An account the server holds for a phone, registered with the code it sent. */
	private void serverHoldsPhone(String phone, String password) throws Exception {
		assertEquals(200, ((HttpURLConnection) new URL(backend.getUrl() + "feed/accounts/getCode?type=register&phone=" + phone)
				.openConnection()).getResponseCode());
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "feed/account/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("mobile=" + phone + "&verify_code=" + backend.codeSentTo(phone) + "&password=" + password).getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void passwordRetrievalByPhoneFromTheLoginScreen() throws Exception {
		serverHoldsPhone("13800000003", "forgot1");
		final Dialog panel = loginPanel(start());
		panel.findViewById(id("dgc_login_zhmm")).performClick();
		((EditText) panel.findViewById(id("dgc_retrieve_phoneedit"))).setText("13800000003");
		panel.findViewById(id("dgc_retrieve_yzbut")).performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return panel.findViewById(id("dgc_rpp2_code")) != null;
			}
		}, 20000);
		((EditText) panel.findViewById(id("dgc_rpp2_code"))).setText(backend.codeSentTo("13800000003"));
		((EditText) panel.findViewById(id("dgc_rpp2p_pwdedit"))).setText("found12");
		panel.findViewById(id("dgc_rpp2p_ok")).performClick();
		runUntilToast("密码修改成功");
		logIn(dialogWith("dgc_login_ledou_button"), "13800000003", "found12");
		runUntilTheGameIsIn();
	}

	@Test
	public void keepSafeQuestionThenPasswordRetrievalByIt() throws Exception {
		loggedIn("zhangfei4", "taoyuan4");
		// the online service's account item (message 8196 to the user plug-in) opens keep-safe
		Message open = new Message();
		open.what = MessageDispatcher.SHOW_SET_MB_EVENT;
		open.obj = controller.get();
		MessageDispatcher.getInstance().sendMessage(open);
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof SafeQuestionDialog;
			}
		}, 20000);
		final Dialog safe = ShadowDialog.getLatestDialog();
		List<EditText> fields = views(safe.getWindow().getDecorView(), EditText.class);
		fields.get(0).setText("您母亲的姓名是？");
		fields.get(1).setText("wushi");
		fields.get(2).setText("taoyuan4");
		withText(safe.getWindow().getDecorView(), "确定").performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return views(safe.getWindow().getDecorView(), EditText.class).isEmpty();
			}
		}, 20000);
		assertEquals("您母亲的姓名是？", UserPlugin.getInstance().getPrivacyInfo().security_question);
		safe.dismiss();

		controller.pause().stop().destroy();
		ServerInfo.connectedServerInfo = null;
		waitOutTheLoginViewInterval();
		final Dialog panel = loginPanel(start());
		// 忘记密码？, no phone: 其他方式, 通过密保问题找回
		panel.findViewById(id("dgc_login_zhmm")).performClick();
		panel.findViewById(id("dgc_retrieve_other")).performClick();
		panel.findViewById(id("dgc_rpoc_other_r")).performClick();
		((EditText) panel.findViewById(id("dgc_rpop_user"))).setText("zhangfei4");
		((EditText) panel.findViewById(id("dgc_rpop_qes"))).setText("您母亲的姓名是？");
		((EditText) panel.findViewById(id("dgc_rpop_da"))).setText("wrong");
		panel.findViewById(id("dgc_rpop_qd1")).performClick();
		runUntilToast("密保问题或答案错误");

		((EditText) panel.findViewById(id("dgc_rpop_da"))).setText("wushi");
		panel.findViewById(id("dgc_rpop_qd1")).performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return panel.findViewById(id("dgc_sn_newpwd")) != null;
			}
		}, 20000);
		((EditText) panel.findViewById(id("dgc_sn_newpwd"))).setText("found44");
		panel.findViewById(id("dgc_sn_qd")).performClick();
		runUntilToast("密码修改成功");
		logIn(dialogWith("dgc_login_ledou_button"), "zhangfei4", "found44");
		runUntilTheGameIsIn();
		// the server reports the question it keeps with the account's privacy
		assertEquals("您母亲的姓名是？", UserPlugin.getInstance().getPrivacyInfo().security_question);
	}

	@Test
	public void skynetRenamesTheAccountAndChangesItsPassword() throws Exception {
		serverHolds("huangzhong6", "taoyuan6");
		loggedIn("machao05", "taoyuan5");
		final List<PluginResult> results = new ArrayList<PluginResult>();
		PluginResultHandler handler = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				results.add(result);
			}
		};
		Condition answered = new Condition() {
			@Override
			public boolean holds() {
				return results.size() == 1;
			}
		};

		// a name another account holds is refused; a free one is kept
		Skynet.requestModifyName("huangzhong6", handler);
		runUntil(answered, 20000);
		assertEquals(PluginResult.Status.ERROR, results.remove(0).getStatus());
		Skynet.requestModifyName("mengqi07", handler);
		runUntil(answered, 20000);
		assertEquals(PluginResult.Status.OK, results.remove(0).getStatus());
		assertEquals("mengqi07", Skynet.getUserNickName());

		// a wrong old password: the server's message
		Skynet.modifyPwd("wrong1", "xiliang8", handler);
		runUntil(answered, 20000);
		assertEquals("原密码错误", results.remove(0).getMessage());
		Skynet.modifyPwd("taoyuan5", "xiliang8", handler);
		runUntil(answered, 20000);
		assertEquals(PluginResult.Status.OK, results.remove(0).getStatus());

		restartAndLogIn("mengqi07", "xiliang8");
	}

	@Test
	public void thirdBindListsTheLoginViewsModules() throws Exception {
		loggedIn("zhaoyun08", "taoyuan8");
		Skynet.showThirdBind(controller.get(), new Skynet.CallBack() {
			@Override
			public void onSucceeded() {
			}

			@Override
			public void onFailed(String message) {
			}

			@Override
			public void onCancle(String message) {
			}
		});
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && !views(d.getWindow().getDecorView(), android.widget.Button.class).isEmpty();
			}
		}, 20000);
		// the login view's Weibo module, not bound yet
		assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sina").hasOnClickListeners());
	}

	@Test
	public void anotherGamesSavedAccountTheServerRefusesClearsThePasswordField() throws Exception {
		final Dialog panel = loginPanel(start());
		// an account another game saved on the device, whose token this server never gave
		LedouAccounts other = new LedouAccounts();
		other.username = "guanyu02";
		other.token = "stale";
		other.secret = "stale";
		other.openid = "stale_1";
		other.appkey = Launcher.APP_KEY;
		MultiAccountManager.getInstance().saveAccount(other);
		try {
			logIn(panel, "guanyu02", LoginDialogAction.TOKEN_LOGIN_MARKER);
			runUntil(new Condition() {
				@Override
				public boolean holds() {
					return ((EditText) panel.findViewById(id("dgc_login_pwd"))).getText().length() == 0;
				}
			}, 20000);
			assertEquals("", ((EditText) panel.findViewById(id("dgc_login_pwd"))).getText().toString());
		} finally {
			MultiAccountManager.getInstance().removeAccount("guanyu02", null);
		}
	}

	@Test
	public void guestBindsAPhoneFromTheTryPlayPanel() throws Exception {
		Dialog panel = loginPanel(start());
		panel.findViewById(id("dgc_login_ykms")).performClick();
		Dialog prompt = dialogWith("dgc_tourists_nopas_save");
		((EditText) prompt.findViewById(id("tourstsPsw_tv"))).setText("guest123");
		prompt.findViewById(id("dgc_tourists_nopas_save")).performClick();

		// the try-play panel's 绑定手机: the phone, then the code the server sent and the password
		final Dialog tryPlay = dialogWith("dgc_try_bdsj");
		tryPlay.findViewById(id("dgc_try_bdsj")).performClick();
		((EditText) tryPlay.findViewById(id("dgc_phone_register_phoneNubber"))).setText("13800000009");
		tryPlay.findViewById(id("dgc_bp_yz")).performClick();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return tryPlay.findViewById(id("dgc_bindingphone2_code")) != null;
			}
		}, 20000);
		// no second code while the first one's countdown runs
		assertFalse(tryPlay.findViewById(id("dgc_bp2_layout")).isClickable());
		((EditText) tryPlay.findViewById(id("dgc_bindingphone2_code"))).setText(backend.codeSentTo("13800000009"));
		((EditText) tryPlay.findViewById(id("dgc_bindingphone2_pwd"))).setText("guest123");
		tryPlay.findViewById(id("dgc_bp2_ok")).performClick();
		runUntilTheGameIsIn();
		// the guest now signs in by that phone
		restartAndLogIn("13800000009", "guest123");
	}

	/** The sign-in page that a third-party login module opens in its web dialog, once it is there. */
	private WebView webPage() throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && Launcher.webViewIn(d.getWindow().getDecorView()) != null;
			}
		}, 20000);
		WebView web = Launcher.webViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertNotNull("no sign-in page", web);
		return web;
	}

	@Test
	public void weiboLoginFromTheLoginScreenThenTheGameLogsIn() throws Exception {
		backend.area(SinaArea.class).holdWeiboUser("zhugeliang@weibo", "wolong4");
		loginPanel(start());
		// the Weibo module asks the backend for the grant page and opens it in its web dialog
		Launcher.tapModuleIcon(3);
		WebView web = webPage();
		Dialog page = ShadowDialog.getLatestDialog();
		assertNotNull(Launcher.webSignIn(web, "zhugeliang@weibo", "wolong4"));
		runUntilTheGameIsIn();
		assertFalse(page.isShowing());
	}

	@Test
	public void qqWebLoginFromTheLoginScreenThenTheGameLogsIn() throws Exception {
		backend.area(SinaArea.class).holdQqUser("10001", "guanyu2");
		loginPanel(start());
		// QQ's web login module: its sign-in page from sns/social_login, in its web dialog
		Launcher.tapModuleIcon(2);
		WebView web = webPage();
		Dialog page = ShadowDialog.getLatestDialog();
		assertNotNull(Launcher.webSignIn(web, "10001", "guanyu2"));
		runUntilTheGameIsIn();
		assertFalse(page.isShowing());
	}

	@Test
	public void afterWrongPasswordsTheLoginAsksForTheImageCode() throws Exception {
		serverHolds("liubei01", "taoyuan1");
		final Dialog panel = loginPanel(start());
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			logIn(panel, "liubei01", "wrong1");
			runUntil(new Condition() {
				@Override
				public boolean holds() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			}, 20000);
			assertEquals("登录失败， 用户名或密码错误", ShadowToast.getTextOfLatestToast());
		}

		// now the server wants the code of the image it sends to this device
		logIn(panel, "liubei01", "taoyuan1");
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				ImageView image = (ImageView) panel.findViewById(id("dgc_getverifycode_im"));
				return image != null && image.getDrawable() instanceof BitmapDrawable;
			}
		}, 20000);
		ImageView image = (ImageView) panel.findViewById(id("dgc_getverifycode_im"));
		assertNotNull("no image code view", image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
		assertNull(ServerInfo.connectedServerInfo);

		String code = backend.captchaShownTo(SkynetCache.get().getNewUDID());
		((EditText) panel.findViewById(id("dgc_verifycode_et"))).setText(code);
		panel.findViewById(id("dgc_verifycode_subut")).performClick();
		runUntilTheGameIsIn();
	}

	/** What the game's listeners hear from the SDK, in order, on any thread. */
	final List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());

	void runUntilHeard(final int count) throws Exception {
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return heard.size() >= count;
			}
		}, 20000);
	}

	void loggedIn(String name, String password) throws Exception {
		serverHolds(name, password);
		logIn(loginPanel(start()), name, password);
		runUntilTheGameIsIn();
	}

	@Test
	public void logoutEndsTheSessionAndTellsTheGame() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		assertTrue(Skynet.isAuthorized());
		Skynet.UserCallback status = new Skynet.UserCallback() {
			@Override
			public void ononComplete(String str) {
				heard.add(str);
			}
		};
		Skynet.getUserStatus(status);
		assertTrue(heard.remove(0).toString().contains("\"is_login\":true"));
		Skynet.setLoginListener(game);
		Skynet.logout(controller.get());
		runUntilHeard(1);
		assertEquals(Collections.<Object> singletonList(Skynet.LoginListener.USER_LOGOUT), heard);
		assertFalse(Skynet.isAuthorized());
		assertNull(Skynet.getSkynetUser());
		Skynet.getUserStatus(status);
		assertEquals("{\"is_login\":false}", heard.get(1));
	}

	@Test
	public void snsLogoutOfTheTencentChannelEndsTheSessionAndOtherChannelsFail() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		assertTrue(UserPlugin.getInstance().isAuthorized());
		SkynetSns.GeneralCallback told = new SkynetSns.GeneralCallback() {
			@Override
			public void onResult(int res) {
				heard.add(res);
			}
		};
		// no 360 sign-in on this device (the channel adapters' stand-ins)
		SkynetSns.reportScore(100f, told);
		SkynetSns.doLogout(controller.get(), SkynetSns.CHANNEL_QIHOO, told);
		SkynetSns.doLogout(controller.get(), SkynetSns.CHANNEL_TENCENT, told);
		runUntilHeard(3);
		assertEquals(java.util.Arrays.<Object> asList(SkynetSns.GeneralCallback.FAILED, SkynetSns.GeneralCallback.FAILED,
				SkynetSns.GeneralCallback.SUCCESS), heard);
		assertFalse(UserPlugin.getInstance().isAuthorized());
	}

	@Test
	public void ledouAccountLogoutEndsTheSessionAtItsHost() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		com.dorribex.android.DorriBex.IxlavikCallback told = new com.dorribex.android.DorriBex.IxlavikCallback() {
			@Override
			public void onReslut(int code, String message) {
				heard.add(code + " " + message);
			}
		};
		// the logout host the code names (https), reached through the device's proxy
		Skynet.ledouAccountLogout(told);
		runUntilHeard(1);
		assertEquals("0 {\"result\":{\"player_id\":\"" + Skynet.getUserId() + "\"}}", heard.get(0));
		// the session has ended there: the token no longer signs a request
		Skynet.ledouAccountLogout(told);
		runUntilHeard(2);
		assertTrue(heard.get(1).toString(), heard.get(1).toString().startsWith("1 "));
	}

	@Test
	public void verifyCodeImageFromTheServer() throws Exception {
		start();
		Skynet.getVerifyCode(new Skynet.VerifyCodeCallback() {
			@Override
			public void onReslut(int what, Object msg) {
				heard.add(what);
				heard.add(msg);
			}
		});
		runUntilHeard(2);
		assertEquals(Skynet.VerifyCodeCallback.RESULT_SUCCESS, heard.get(0));
		assertTrue(((android.graphics.Bitmap) heard.get(1)).getWidth() > 0);
		assertNotNull(backend.captchaShownTo(SkynetCache.get().getNewUDID()));
	}

	@Test
	public void changeAccountBringsTheNextAccountIntoTheGame() throws Exception {
		serverHolds("guanyu02", "taoyuan2");
		loggedIn("liubei01", "taoyuan1");
		assertEquals("liubei01", Skynet.getUserNickName());
		ServerInfo.connectedServerInfo = null;

		Skynet.changeAccount(controller.get(), "extraInfo");
		logIn(dialogWith("dgc_login_ledou_button"), "guanyu02", "taoyuan2");
		runUntilTheGameIsIn();
		assertEquals("guanyu02", Skynet.getUserNickName());
	}

	private final Skynet.ActivationListener certified = new Skynet.ActivationListener() {
		@Override
		public void onSucceed(String message) {
			heard.add("certified " + message);
		}

		@Override
		public void onFail(String message) {
			heard.add("failed " + message);
		}
	};

	final Skynet.CallBack submitted = new Skynet.CallBack() {
		@Override
		public void onSucceeded() {
			heard.add("submitted");
		}

		@Override
		public void onFailed(String error) {
			heard.add("refused " + error);
		}

		@Override
		public void onCancle(String error) {
			heard.add("cancelled " + error);
		}
	};

	@Test
	public void realNameSubmittedThenQueried() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		Skynet.isAuthentication(certified);
		runUntilHeard(1);
		// the plug-in's own form check: 15 or 18 characters
		Skynet.showAuthentication("刘备", "11010119900307", submitted);
		runUntilHeard(2);
		// the server's check digit
		Skynet.showAuthentication("刘备", "110101199003071234", submitted);
		runUntilHeard(3);
		Skynet.showAuthentication("刘备", "110101199003071233", submitted);
		runUntilHeard(4);
		Skynet.isAuthentication(certified);
		runUntilHeard(5);
		assertEquals(java.util.Arrays.<Object> asList("certified false", "refused error", "refused 身份证号码有误",
				"submitted", "certified true"), heard);
	}

	@Test
	public void realNameFromTheSdksScreen() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		Skynet.showAuthenticationView(controller.get(), submitted);
		Dialog screen = dialogWith("dgc_authentication_button");
		((EditText) screen.findViewById(id("dgc_authentication_name"))).setText("刘备");
		((EditText) screen.findViewById(id("dgc_authentication_number"))).setText("110101199003071233");
		screen.findViewById(id("dgc_authentication_button")).performClick();
		runUntilHeard(1);
		assertEquals("submitted", heard.get(0));
		assertFalse(screen.isShowing());
		Skynet.isAuthentication(certified);
		runUntilHeard(2);
		assertEquals("certified true", heard.get(1));
	}

	private final Skynet.LoginListener game = new Skynet.LoginListener() {
		@Override
		public void onUserLoggedIn(Bundle extras) {
			heard.add(extras);
		}

		@Override
		public void onCallBack(int errorCode) {
			heard.add(errorCode);
		}
	};

	@Test
	public void deviceLoginSignsInByTheDevice() throws Exception {
		start();
		Skynet.deviceLogin(controller.get(), null, game);
		runUntilHeard(1);
		Bundle extras = (Bundle) heard.get(0);
		assertEquals(Skynet.LoginListener.USER_LOGIN, extras.getInt(Skynet.LoginListener.EXTRAS_LOGIN_CODE));
		assertTrue(Skynet.isAuthorized());
		assertEquals(extras.getString("user_id"), Skynet.getUserId());

		// the account the server holds for the token the login stored
		ApiClient.request("GET", "account/verify_credentials", null, 257, Account.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				heard.add(obj);
			}

			@Override
			public void onFail(ServerError error) {
				heard.add(error);
			}
		});
		runUntilHeard(2);
		assertTrue(String.valueOf(heard.get(1)), heard.get(1) instanceof Account);
		Player held = ((Account) heard.get(1)).player;
		assertEquals(held.id, extras.getString("user_id"));
		assertEquals(held.nick_name, extras.getString("user_name"));
		// the steps after the login: privacy info, open id
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return SkynetCache.get().get("open_id") != null && UserPlugin.getInstance().getPrivacyInfo() != null;
			}
		}, 20000);
		assertEquals(Launcher.APP_KEY + "_" + held.id, SkynetCache.get().get("open_id"));
		assertNull(UserPlugin.getInstance().getPrivacyInfo().errMsg);
	}

	static <T> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void guildPageOpensForTheSignedInPlayer() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		Skynet.showGuildPage(controller.get());
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof com.dornero.android.user.ui.GuildWebDialog;
			}
		}, 20000);
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof com.dornero.android.user.ui.GuildWebDialog);
		assertTrue(page.isShowing());
		// the configured guild page, for the player's token
		android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("token=" + SkynetCache.get().get("access_token")));
	}

	@Test
	public void questionnairePageOpensForAPlayerWhoHasNotAnswered() throws Exception {
		loggedIn("liubei01", "taoyuan1");
		Skynet.showQuestionnaireView(controller.get(), "server=1", submitted);
		runUntilHeard(1);
		assertEquals("submitted", heard.get(0));
		WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(backend.getUrl() + "feed/questionnaire/page?ticket=") && page.endsWith("&game_extend=server%3D1"));
	}

	@Test
	public void guestLoginThroughTheSdksApi() throws Exception {
		start();
		Skynet.guestLogin(controller.get(), "extraInfo", game);
		runUntilHeard(1);
		Bundle extras = (Bundle) heard.get(0);
		assertEquals(Launcher.APP_KEY + "_" + Skynet.getUserId(), extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
		assertFalse(extras.getString(Skynet.LoginListener.EXTRAS_SESSION_ID).isEmpty());
		assertTrue(Skynet.isAuthorized());
	}

	@Test
	public void aMinorsPlayTimeRunsOutAtTheServersLimit() throws Exception {
		loggedIn("liushan03", "taoyuan3");
		Skynet.showAuthentication("刘禅", "11010120150307123X", submitted);
		runUntilHeard(1);
		assertEquals("submitted", heard.get(0));

		Skynet.setTimeListener(new Skynet.TimeListener() {
			@Override
			public void finish() {
				heard.add("time is up");
			}
		});
		// the server's answer starts the countdown; a second short of the limit it still runs
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return false;
			}
		}, 2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90 * 60 - 3));
		assertEquals(1, heard.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("time is up", heard.get(1));

		// the time played is counted: asked again, the server gives none and the listener is told at once
		Skynet.commitGameTime();
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return false;
			}
		}, 1000);
		Skynet.setTimeListener(new Skynet.TimeListener() {
			@Override
			public void finish() {
				heard.add("no time left");
			}
		});
		runUntilHeard(3);
		assertEquals("no time left", heard.get(2));
	}

}
