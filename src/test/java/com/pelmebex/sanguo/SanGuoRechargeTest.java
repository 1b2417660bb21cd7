package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.preference.PreferenceManager;

import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.dornero.android.Skynet;
import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;
import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.server.CoinArea;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's recharge through the SDK's "charge" plug-in and the payment SDK behind it, from
 * SanGuoActivity's start with an account logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoRechargeTest {

	SkynetBackend backend;
	private GameServer gameServer;
	ActivityController<SanGuoActivity> controller;

	@Before
	public void setUp() throws Exception {
		Thread.sleep(3100); // the SDK drops a login view asked for within 3 s of the one before
		Context app = RuntimeEnvironment.getApplication();
		backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		SkynetBackendSetting.apply(app, backend.getUrl());
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
		ServerInfo.connectedServerInfo = null;
		Launcher.register(backend, "liubei01", "taoyuan1");
		controller = Robolectric.buildActivity(SanGuoActivity.class);
		SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
			@Override
			public void run() {
				controller.create();
			}
		});
		controller.start().resume().visible();
		Launcher.idle(5000);
		Launcher.logIn("liubei01", "taoyuan1");
		long end = System.currentTimeMillis() + 20000;
		while (ServerInfo.connectedServerInfo == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		assertNotNull("the game did not log in", ServerInfo.connectedServerInfo);
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		gameServer.stop();
		backend.stop();
		ServerInfo.connectedServerInfo = null;
	}

	@Test
	public void thePaymentSdkHoldsTheAccountAndTheMethodsItSynced() throws Exception {
		Launcher.idle(2000);
		AppEnvironment env = AppEnvironment.getInstance();
		assertEquals(SkynetCache.get().getAccessToken(), env.get("access_token"));
		assertEquals(SkynetCache.get().get("Userid"), env.get("user_id"));
		assertEquals(SkynetCache.get().get("Gameid"), env.get("game_id"));
		// the methods of the config the stand-in offers (Alipay 0x40, UnionPay 0x8, China Telecom 0x10, China
		// Unicom 0x20, WeChat 0x80, ipaynow 0x100, the coin balance 1 << 32, PayEco 1 << 34, quick pay 1 << 35,
		// Tenpay 1 << 20, WeChat H5 1 << 21, the cards 1 << 22 and 1 << 23) are enabled; Alipay's priority and limits come from there
		assertEquals(Long.valueOf(0xd00f001f8L), env.get("supported_p_list"));
		PaymentMethod alipay = PaymentPlugin.getInstance().getMethod(31);
		assertEquals(10, alipay.priority);
		assertEquals(Float.valueOf(2000f), alipay.limitDay);
	}

	/** The dialog on screen that shows that text, once there is one. */
	static Dialog dialogShowing(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
					return d;
				}
			}
			Launcher.idle(100);
		}
		throw new AssertionError("no dialog shows " + text);
	}

	static View shown(String text) throws Exception {
		return find(dialogShowing(text).getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(msg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The payment plug-in starts the pay screen from the application context it was created with:
	 * one per process on a device, an earlier test's here (the SDK's plug-ins are static), whose
	 * instrumentation records it.
	 */
	static Intent startedByThePaymentPlugin() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		Object thread = ReflectionHelpers.getField(((ContextWrapper) context).getBaseContext(), "mMainThread");
		Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
		return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
	}

	/** The game asks for a recharge; the pay screen the SDK starts is brought up as the device would. */
	static ActivityController<PriveBexActivity> openRecharge(String extraInfo) throws Exception {
		((SKYInterface) UnionLoginViewCreator.getInstance()).openRecharge(extraInfo);
		Intent started = null;
		long end = System.currentTimeMillis() + 10000;
		while (started == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
			started = startedByThePaymentPlugin();
		}
		return started == null ? null : Robolectric.buildActivity(PriveBexActivity.class, started).setup();
	}

	@Test
	public void rechargeListsTheMethodsAlipayCancelledThenClosingEndsInTheGame() throws Exception {
		ActivityController<PriveBexActivity> pay = openRecharge("1|100");
		assertNotNull("no pay screen", pay);
		assertEquals(10f, pay.getIntent().getFloatExtra("price", 0), 0f);

		// the methods of the stand-in's payment profile: Alipay; it makes an unpaid order there
		shown("支付宝").performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!logged("AlipayV2Plugin", "resultStatus") && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		assertTrue(logged("SkynetBackend", "POST /payment/payments/create"));
		// Alipay answers cancelled: the pay screen stays for another method
		assertFalse(pay.get().isFinishing());

		shown("关闭").performClick();
		((AlertDialog) dialogShowing("确定放弃这次支付吗？")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle(1000);
		assertTrue(pay.get().isFinishing());
		assertTrue(logged("DefrayPlugin", "onChargePageFinished()"));
	}

	@Test
	public void aRememberedMethodNoLongerOfferedGivesTheListOfMethods() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getInstance().getContext()).edit()
				.putInt("last_method_id", 999).commit();
		try {
			openRecharge("1|100");
		} finally {
			PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getInstance().getContext()).edit()
					.remove("last_method_id").commit();
		}
		assertNotNull(shown("支付宝"));
		shown("关闭").performClick();
		((AlertDialog) dialogShowing("确定放弃这次支付吗？")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle(1000);
	}

	@Test
	public void coinsWithABalanceOfNoneShowTheNoMoneyDialog() throws Exception {
		ActivityController<PriveBexActivity> pay = openRecharge("1|100");
		shown("乐逗币").performClick();
		((AlertDialog) dialogShowing("乐逗币余额不足")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(logged("SkynetBackend", "POST /payment/payments/create"));
		// back on the pay screen, which closes as ever
		shown("关闭").performClick();
		((AlertDialog) dialogShowing("确定放弃这次支付吗？")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle(1000);
		assertTrue(pay.get().isFinishing());
	}

	@Test
	public void coinsCoveringThePriceMakeTheOrderTheGameIsToldOf() throws Exception {
		CoinArea.of(backend).setBalance("liubei01", 50f);
		openRecharge("1|123");
		shown("乐逗币").performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!logged("DefrayPlugin", "onOrderCreated") && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		Map<String, JSONObject> orders = ReflectionHelpers.getField(backend, "orders");
		assertEquals(1, orders.size());
		JSONObject order = orders.values().iterator().next();
		assertEquals(132, order.getInt("paymethod"));
		// 123 gold is 12.3 yuan, sent as the game gave it
		assertEquals(12.3, order.getDouble("price"), 0);
		assertTrue(logged("DefrayPlugin", "orderId:" + order.getString("id")));
	}

	@Test
	public void rechargeOfLessThanTenGoldShowsTheGamesToastAndNoPayScreen() throws Exception {
		ShadowToast.reset();
		((SKYInterface) UnionLoginViewCreator.getInstance()).openRecharge("1|5");
		Launcher.idle(1000);
		assertEquals("至少充值10金币", ShadowToast.getTextOfLatestToast());
		assertNull(startedByThePaymentPlugin());
	}

	@Test
	public void exitThroughTheExitDialog() throws Exception {
		// the game's SDK settings ask for the payment SDK's exit page
		PreferenceStore.getInstance(controller.get()).put("payment_exit", "1");
		final String[] answer = new String[1];
		Skynet.exit(controller.get(), new Skynet.ExitCallback() {
			@Override
			public void onExitConfirmed() {
				answer[0] = "confirmed";
			}

			@Override
			public void onExitCanceled() {
				answer[0] = "canceled";
			}
		});
		((AlertDialog) dialogShowing("确定要退出游戏吗？")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle(500);
		assertEquals("confirmed", answer[0]);
	}

	/** What a SkynetCallBack was answered: "ok: message" or "failed: message". */
	private static final class Answer extends Skynet.SkynetCallBack {
		volatile String text;

		@Override
		public void onSucceeded(String message) {
			text = "ok: " + message;
		}

		@Override
		public void onFailed(String message) {
			text = "failed: " + message;
		}

		String await() throws Exception {
			long end = System.currentTimeMillis() + 20000;
			while (text == null && System.currentTimeMillis() < end) {
				Launcher.idle(100);
			}
			return text;
		}
	}

	@Test
	public void productPurchaseWithTheMethodCancelledFailsWithTheProductId() throws Exception {
		final String[] failed = new String[2];
		Skynet.purchaseProduct(controller.get(), "com.pelmebex.sanguo.giftpack.1", new Skynet.PurchaseCallback() {
			@Override
			public void onPurchaseSucceeded(String productIdentifier) {
				failed[0] = "succeeded";
			}

			@Override
			public void onPurchaseFailed(String productIdentifier, String reason) {
				failed[0] = productIdentifier;
				failed[1] = reason;
			}
		});
		Intent started = null;
		long end = System.currentTimeMillis() + 10000;
		while (started == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
			started = startedByThePaymentPlugin();
		}
		assertNotNull("no pay screen", started);
		// the highest-priority method at once (no list): Alipay, whose SDK answers cancelled
		assertEquals(31, started.getIntExtra("method", -1));
		Robolectric.buildActivity(PriveBexActivity.class, started).setup();
		end = System.currentTimeMillis() + 20000;
		while (failed[0] == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		assertEquals("com.pelmebex.sanguo.giftpack.1", failed[0]);
		assertEquals("resultStatus: 6001 or sign error", failed[1]);
	}

	/** Redeems the code through Skynet.getRedeemResult: "ok: message" or "failed: message". */
	private String redeem(String code) throws Exception {
		final String[] heard = new String[1];
		Skynet.getRedeemResult(controller.get(), code, new Skynet.RedeemListener() {
			@Override
			public void onRedeemSucceed(String msg) {
				heard[0] = "ok: " + msg;
			}

			@Override
			public void onRedeemFail(String msg) {
				heard[0] = "failed: " + msg;
			}
		});
		long end = System.currentTimeMillis() + 20000;
		while (heard[0] == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		return heard[0];
	}

	@Test
	public void aRedeemCodeTheServerIssuedIsRedeemedOnceThenRefused() throws Exception {
		assertEquals(200, Launcher.issueRedeemCode(backend, "SANGUO2026", "元宝×100"));
		String first = redeem("SANGUO2026");
		assertTrue(first, first.startsWith("ok: ") && first.contains("元宝×100"));
		assertEquals("failed: 兑换码无效", redeem("SANGUO2026"));
	}

	@Test
	public void payInfoGivesTheMethodsTheServerOffers() throws Exception {
		Answer answer = new Answer();
		Skynet.getPayInfo(controller.get(), answer);
		String text = answer.await();
		assertTrue(text, text.startsWith("ok: ") && text.contains("\"name\":\"支付宝\""));
	}

	@Test
	public void thirdPayAgreementQueryOfAUserWithNoneIsNotSigned() throws Exception {
		Answer answer = new Answer();
		Skynet.thirdpayAgreementQuery(31, answer);
		String text = answer.await();
		assertTrue(text, text.startsWith("ok: ") && text.contains("\"signed\":false"));
	}
}
