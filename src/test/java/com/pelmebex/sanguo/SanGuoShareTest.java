package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.dornero.android.Skynet;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.SinaArea;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.sina.talvetro.plugin.SDKPluginSina;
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

/**
 * The SDK's share entries as a game calls them once it has started (SanGuoActivity): Weibo, QQ and
 * the share dialog, on a device with none of their clients unless a test installs one.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoShareTest {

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
			started = shadowOf(controller.get()).getNextStartedActivity();
		}
		assertNotNull("no share screen", started);
		assertEquals(Share.class.getName(), started.getComponent().getClassName());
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
			page = d != null && d.isShowing() ? Launcher.webViewIn(d.getWindow().getDecorView()) : null;
		}
		assertNotNull("no Weibo page", page);
		assertNotNull(Launcher.webSignIn(page, "zhaoyun@weibo", "changban5"));
		runUntilHeard();
		assertEquals("[ok]", heard.toString());
		assertEquals(Collections.singletonList("长坂坡"), backend.area(SinaArea.class).postsOf("zhaoyun@weibo"));
	}

	@Test
	public void qqShareFailsToTheCallbackAsQqsOwnShareDoes() throws Exception {
		installQq();
		Skynet.QQShareMessage message = new Skynet.QQShareMessage();
		message.msgType = Skynet.QQShareMessage.SHARE_TO_QQ_TYPE_DEFAULT;
		message.msgTitle = "三国";
		message.msgSummary = "桃园结义";
		message.msgTargetUrl = "http://127.0.0.1/";
		Skynet.sendQQShareMessage(controller.get(), message, callBack);
		runUntilHeard();
		assertEquals(1, heard.size());
		assertTrue(heard.get(0), heard.get(0).startsWith("failed: "));
	}
}
