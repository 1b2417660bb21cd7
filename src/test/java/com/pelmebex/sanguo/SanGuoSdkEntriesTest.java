package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornero.android.Skynet;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SinaArea;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.widget.ShareDialog;
import com.sina.talvetro.plugin.SDKPluginSina;
import com.sdk.talvetro.plugin.ActivationDialog;
import com.sina.talvetro.plugin.Share;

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
 * The SDK's entries that a game calls once it has started (SanGuoActivity): the Weibo and QQ shares,
 * on a device with none of their clients unless a test installs one, and the activation-code check.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoSdkEntriesTest {

	private SkynetBackend backend;
	private ActivityController<SanGuoActivity> controller;
	/** what the share callbacks heard, "ok", "failed: ..." or "cancel: ..." */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	private final Skynet.CallBack callBack = new Skynet.CallBack() {
		@Override
		public void onSucceeded() {
			heard.add("ok");
		}

		@Override
		public void onFailed(String error) {
			heard.add("failed: " + error);
		}

		@Override
		public void onCancle(String error) {
			heard.add("cancel: " + error);
		}
	};

	/**
	 * Every test starts from a running game whose SDK has set its init flag, waiting up to 10 s.
	 */
	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		SkynetBackendSetting.apply(app, backend.getUrl());
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(SkynetCache.get().get("skynet_inited")) && System.currentTimeMillis() < end) {
			Launcher.idle(20);
		}
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		backend.stop();
	}

	/** The device has the QQ client. */
	private void installQq() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(controller.get().getPackageManager()).installPackage(qq);
	}

	private void runUntilHeard() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (heard.isEmpty() && System.currentTimeMillis() < end) {
			Launcher.idle(20);
		}
	}

	@Test
	public void weiboShareWithNoWeiboClientFails() throws Exception {
		// a game that shares to Weibo gives the SDK its Weibo app key with its settings (SanGuo gives none)
		SDKPluginSina.getInstance().init(controller.get(), Collections.<String, Object>singletonMap("SINA_APP_KEY", "3456789012"));
		Skynet.SinaMessage message = new Skynet.SinaMessage();
		message.msgShareType = Skynet.SinaMessage.TYPE_TEXT;
		message.text = "桃园结义";
		Skynet.sendSinaMessage(message, callBack);

		// the plug-in opens its share screen, which the device starts
		Intent started = null;
		long end = System.currentTimeMillis() + 10000;
		while (started == null && System.currentTimeMillis() < end) {
			Launcher.idle(20);
			// Polled because the plug-in starts the screen asynchronously; each call takes the
			// next recorded intent.
			started = shadowOf(controller.get()).getNextStartedActivity();
		}
		assertNotNull("no share screen", started);
		assertEquals(Share.class.getName(), started.getComponent().getClassName());
		// Starting the screen runs its client check; without a Weibo client it fails the callback
		// and finishes itself.
		ActivityController<Share> share = Robolectric.buildActivity(Share.class, started).setup();
		runUntilHeard();
		assertEquals("[failed: 请先安装微博客户端]", heard.toString());
		assertTrue(share.get().isFinishing());
	}

	@Test
	public void shareToWeiboByServerAfterTheWeiboSignIn() throws Exception {
		backend.area(SinaArea.class).holdWeiboUser("zhaoyun@weibo", "changban5");
		Skynet.shareToSinaByServer(controller.get(), 1, "长坂坡", null, null, null, new Skynet.PostSnsCallback() {
			@Override
			public void onPostSnsSuccess() {
				heard.add("ok");
			}

			@Override
			public void onPostSnsFailed(String message) {
				heard.add("failed: " + message);
			}
		});
		// the plug-in asks for the Weibo sign-in page and opens it in its web dialog
		WebView page = null;
		long end = System.currentTimeMillis() + 20000;
		while (page == null && System.currentTimeMillis() < end) {
			Launcher.idle(20);
			Dialog d = ShadowDialog.getLatestDialog();
			// Looks only at the newest dialog, and only while it shows, until a WebView is found
			// inside it.
			page = d != null && d.isShowing() ? Launcher.webViewIn(d.getWindow().getDecorView()) : null;
		}
		assertNotNull("no Weibo page", page);
		assertNotNull(Launcher.webSignIn(page, "zhaoyun@weibo", "changban5"));
		runUntilHeard();
		assertEquals("[ok]", heard.toString());
		// The backend holds the post under the signed-in user, so the text really reached it.
		assertEquals(Collections.singletonList("长坂坡"), backend.area(SinaArea.class).postsOf("zhaoyun@weibo"));
	}

	@Test
	public void theShareDialogListsTheInstalledClientsAndSharesToTheChosenOne() throws Exception {
		Skynet.ShareMessage message = new Skynet.ShareMessage();
		message.messageType = Skynet.ShareMessage.MESSAGE_TYPE_TXT;
		message.title = "三国";
		message.text = "桃园结义";
		// no client at all: no dialog, the install hint
		Skynet.shareMessage(controller.get(), message, callBack);
		runUntilHeard();
		assertEquals("[failed: 请先安装微信客户端]", heard.toString());
		// The failure comes without any dialog being shown.
		assertNull(shown(ShareDialog.class));

		// with QQ on the device: QQ is the one target
		heard.clear();
		installQq();
		Skynet.shareMessage(controller.get(), message, callBack);
		Dialog dialog = shown(ShareDialog.class);
		assertNotNull("no share dialog", dialog);
		List<ShareDialog.ShareItemView> targets = new ArrayList<ShareDialog.ShareItemView>();
		collect(dialog.getWindow().getDecorView(), targets);
		// QQ is the only installed client, so it is the only target.
		assertEquals(1, targets.size());
		assertEquals("QQ好友", ((ShareDialog.ShareItem) targets.get(0).getTag()).title);

		// choosing it shares to QQ, which fails here as QQ's own share does; the dialog goes
		targets.get(0).performClick();
		runUntilHeard();
		// Gives the dialog's dismissal time to run after the callback.
		Launcher.idle(100);
		// Exactly one callback: the choice reports once.
		assertEquals(1, heard.size());
		assertTrue(heard.get(0), heard.get(0).startsWith("failed: "));
		assertFalse(dialog.isShowing());

		// a game may share with no callback: the chosen share still ends and the dialog goes
		Skynet.shareMessage(controller.get(), message, null);
		dialog = shown(ShareDialog.class);
		targets.clear();
		// A new dialog instance, so its targets are collected again.
		collect(dialog.getWindow().getDecorView(), targets);
		targets.get(0).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (dialog.isShowing() && System.currentTimeMillis() < end) {
			Launcher.idle(20);
		}
		assertFalse(dialog.isShowing());
	}

	/** The dialog of that class on screen (over or under the game's login view), or null. */
	private static Dialog shown(Class<? extends Dialog> type) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = type.isInstance(d) && d.isShowing() ? d : found;
		}
		return found;
	}

	/**
	 * Depth-first, and does not look inside a target it has found.
	 */
	private static void collect(View view, List<ShareDialog.ShareItemView> found) {
		if (view instanceof ShareDialog.ShareItemView) {
			found.add((ShareDialog.ShareItemView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void theActivationDialogRefusesAShortCodeAndTheServerEveryCode() throws Exception {
		// a game that turns the check on passes isActivation "true" with its settings (SanGuo passes none)
		SkynetCache.get().getParams().put("isActivation", "true");
		// the SDK's test environment: its activation host is plain HTTP and reaches the stand-in through
		// the device's proxy (the official host is HTTPS, which the stand-in cannot answer)
		int mode = SkynetConfig.CURRENT_MODE;
		SkynetConfig.CURRENT_MODE = 0;
		try {
			Skynet.showActivationView(controller.get(), new Skynet.ActivationListener() {
				@Override
				public void onSucceed(String message) {
					heard.add("ok");
				}

				@Override
				public void onFail(String message) {
					heard.add("failed: " + message);
				}
			});
			// the server holds no activation for the player: the SDK asks for a code (over the game's login view)
			Dialog dialog = null;
			long end = System.currentTimeMillis() + 20000;
			while (dialog == null && System.currentTimeMillis() < end) {
				Launcher.idle(20);
				dialog = shown(ActivationDialog.class);
			}
			assertNotNull("no activation dialog", dialog);
			Context app = RuntimeEnvironment.getApplication();
			EditText code = (EditText) dialog.findViewById(app.getResources().getIdentifier("et_act", "id", app.getPackageName()));
			View activate = dialog.findViewById(app.getResources().getIdentifier("cmtd_btn_activation", "id", app.getPackageName()));

			// the dialog's own check: no request for a code under 10 characters
			activate.performClick();
			// The length check toasts at once, with no request, so no wait is needed.
			assertEquals("激活码不足10位", ShadowToast.getTextOfLatestToast());

			// the server has no key to check a code with and refuses it; the dialog stays
			ShadowToast.reset();
			code.setText("A1B2C3D4E5F6");
			activate.performClick();
			end = System.currentTimeMillis() + 20000;
			while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
				Launcher.idle(20);
			}
			assertEquals("验证失败，请检查", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
			// A refused code reaches neither listener method.
			assertTrue(heard.isEmpty());
		} finally {
			// Restored even when an assertion fails, so later tests see the SDK's usual mode and
			// no activation flag.
			SkynetConfig.CURRENT_MODE = mode;
			SkynetCache.get().getParams().remove("isActivation");
		}
	}
}
