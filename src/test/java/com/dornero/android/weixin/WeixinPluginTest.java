package com.dornero.android.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dornero.android.Skynet;
import com.dorribex.android.DorriBex;
import com.pelmebex.sanguo.Launcher;
import com.pelmebex.sanguo.SanGuoActivity;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.StorageUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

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
 * The "weixin" plug-in after the game's start (SanGuoActivity; the SDK's start-up gives the plug-in
 * its WeChat handle through the noUi plug-in's socialInit), on a device without WeChat: the SDK's
 * share, red packet and login entries, and the WeChat reply activity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinPluginTest {

	private static final String NOT_INSTALLED = "请先安装微信客户端";

	private SkynetBackend backend;
	private ActivityController<SanGuoActivity> controller;

	@Before
	public void setUp() throws Exception {
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		SkynetBackendSetting.apply(RuntimeEnvironment.getApplication(), backend.getUrl());
		// setup() runs the game's start-up, and the weixin plug-in is ready only once
		// resourceManager is set, which can take many looper passes, so this waits up to 20 s.
		controller = Robolectric.buildActivity(SanGuoActivity.class).setup();
		long end = System.currentTimeMillis() + 20000;
		while (WeixinPlugin.resourceManager == null && System.currentTimeMillis() < end) {
			idle();
		}
		// Every test below needs the plug-in initialized, so a start-up that never sets
		// resourceManager fails here rather than later.
		assertNotNull("the start-up did not init the weixin plug-in", WeixinPlugin.resourceManager);
	}

	@After
	public void tearDown() {
		// The activity goes through its whole shutdown before the backend stops.
		controller.pause().stop().destroy();
		backend.stop();
	}

	private static void idle() {
		// Advances the main looper's clock by 20 ms and also sleeps 20 ms, so delayed messages and
		// work on other threads both get to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the reference is set (20 s at most) and answers it. */
	private static String await(AtomicReference<String> ref) {
		long end = System.currentTimeMillis() + 20000;
		while (ref.get() == null && System.currentTimeMillis() < end) {
			idle();
		}
		return ref.get();
	}

	private static Skynet.CallBack callBack(final AtomicReference<String> ref) {
		return new Skynet.CallBack() {
			@Override
			public void onSucceeded() {
				ref.set("ok");
			}

			@Override
			public void onFailed(String error) {
				// The "failed: " and "cancel: " prefixes let the assertions tell a failure from a
				// cancel.
				ref.set("failed: " + error);
			}

			@Override
			public void onCancle(String error) {
				ref.set("cancel: " + error);
			}
		};
	}

	private static boolean backendAnswered(String path) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkynetBackend")) {
			// A request counts as answered when any line the backend logged contains its path.
			if (item.msg.contains(path)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sharesFailWithoutWeChat() {
		// The test device has no WeChat, so every WeChat action below must fail with
		// NOT_INSTALLED.
		assertFalse(Skynet.isWXAppInstalled());
		Skynet.WeixinMessage msg = new Skynet.WeixinMessage();
		msg.msgType = Skynet.WeixinMessage.TYPE_TEXT;
		msg.msgShareType = Skynet.WeixinMessage.SHARE_TYPE_FRIENDS;
		msg.fieldText = "一起来玩三国";
		AtomicReference<String> text = new AtomicReference<String>();
		Skynet.sendWeixinMessage(msg, callBack(text));
		assertEquals("failed: " + NOT_INSTALLED, await(text));

		// by template tag: the template comes from the server, the message is built, WeChat is missing
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("game_player_id", "1001");
		AtomicReference<String> tagged = new AtomicReference<String>();
		Skynet.sendWeixinMessage(1, "invite", extra, callBack(tagged));
		assertEquals("failed: " + NOT_INSTALLED, await(tagged));
		// Even by tag, the template is fetched from the server before the missing WeChat is
		// noticed.
		assertTrue(backendAnswered("Weixin/wechat_share_config_multi"));
	}

	@Test
	public void redPacketShareIsCountedByTheServer() {
		AtomicReference<String> share = new AtomicReference<String>();
		Skynet.sendWXRedPackageMessage(2, 5, callBack(share));
		// The red packet share fails with the bare message ERROR, yet the server has already had
		// the share config request.
		assertEquals("failed: ERROR", await(share));
		assertTrue(backendAnswered("sns/wechat_share_config"));

		final AtomicReference<String> count = new AtomicReference<String>();
		Skynet.getWXRedPackageShareCount(new Skynet.SkynetCallBack() {
			@Override
			public void onSucceeded(String message) {
				count.set(message);
			}

			@Override
			public void onFailed(String message) {
				count.set("failed: " + message);
			}
		});
		// The server counts the attempt, so the count is 1 although the share failed.
		assertEquals("{\"result\":{\"count\":1}}", await(count));
	}

	@Test
	public void weChatLoginFailsWithoutWeChatAndSavedTokenIsChecked() {
		final AtomicReference<String> login = new AtomicReference<String>();
		DorriBex.IxlavikCallback cb = new DorriBex.IxlavikCallback() {
			@Override
			public void onReslut(int code, String msg) {
				login.set(code + " " + msg);
			}
		};
		DorriBex.socialLogin(controller.get(), 10, new HashMap<String, Object>(), cb);
		// Social login fails with RESULT_ERROR and the not-installed text.
		assertEquals(DorriBex.IxlavikCallback.RESULT_ERROR + " " + NOT_INSTALLED, await(login));

		// a WeChat token kept from an earlier login: the auto-login checks it at WeChat's API host (the
		// stand-in, through the device's https proxy), which does not know it
		ConfigCipher cipher = new ConfigCipher(SkynetCache.get().getNewUDID());
		StorageUtil.saveString("user_wx_wx_login_access_token", cipher.encrypt("old-access-token"));
		StorageUtil.saveString("user_wx_wx_logi_refresh_token", cipher.encrypt("old-refresh-token"));
		StorageUtil.saveString("user_wx_wx_login_open_id", cipher.encrypt("old-open-id"));
		// login_type "weixin" sends autoLogin along the WeChat path.
		StorageUtil.saveString("login_type", "weixin");
		// Cleared so await waits for the auto-login's answer, not the first login's.
		login.set(null);
		DorriBex.autoLogin(cb);
		// The error text from the WeChat API for an unknown token is passed through to the
		// callback unchanged.
		assertEquals(DorriBex.IxlavikCallback.RESULT_ERROR + " invalid credential, access_token is invalid or not latest",
				await(login));
	}

	@Test
	public void replyActivityHandsACancelledShareToThePendingCallback() {
		final AtomicReference<PluginResult> result = new AtomicReference<PluginResult>();
		// the callback a share that went out to WeChat leaves waiting
		WeixinPlugin.pendingCallback = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult r) {
				result.set(r);
			}
		};
		Context app = RuntimeEnvironment.getApplication();
		// The reply is sent to WXEntryActivity by name; the manifest must alias it to
		// WeixinShareAbstract, which the next assertion checks.
		Intent reply = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
				.putExtra("wx_resp_type", 2).putExtra("wx_resp_err_code", -2);
		assertEquals(WeixinShareAbstract.class.getName(),
				app.getPackageManager().resolveActivity(reply, 0).activityInfo.targetActivity);
		Robolectric.buildActivity(WeixinShareAbstract.class, reply).setup();
		// The result can go through the main looper, so it is idled before the callback is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PluginResult.Status.CANCEL, result.get().getStatus());
		assertEquals("分享已取消", result.get().getMessage());
	}
}
