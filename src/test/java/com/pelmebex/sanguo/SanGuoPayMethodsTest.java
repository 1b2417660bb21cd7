package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dornero.android.Skynet;
import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.ipaynow.plugin.api.IpaynowPayActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.utils.LogUtil;
import com.unicom.dcLoader.Utils;
import com.unionpay.uppay.PayActivity;

import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pay methods that hand over to an outside payment app, each picked on the pay screen of the
 * game's recharge (SanGuoActivity's start, an account logged in): the order reaches the backend
 * stand-in, the app's stand-in answers, and the game hears how it ended. China Unicom pays a product's own
 * billing code (its payConfig in products.txt), bought with that method through Skynet.purchaseProduct.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoPayMethodsTest {

	/**
	 * Its setUp and tearDown bring up the backend, the game server and the logged-in activity. Its
	 * controller and its private backend are reached from here.
	 */
	private final SanGuoRechargeTest start = new SanGuoRechargeTest();

	@Before
	public void setUp() throws Exception {
		start.setUp();
		// the SDK's debug switch: the payment library logs how each method's app answered
		LogUtil.DEBUG = true;
	}

	@After
	public void tearDown() throws Exception {
		// Reset so later tests do not run with the static debug switch on.
		LogUtil.DEBUG = false;
		start.tearDown();
	}

	/** Picks the method on the pay screen of a recharge of 100 gold, once its order is made. */
	static ActivityController<PriveBexActivity> pick(String method) throws Exception {
		ActivityController<PriveBexActivity> pay = SanGuoRechargeTest.openRecharge("1|100");
		assertNotNull("no pay screen", pay);
		SanGuoRechargeTest.shown(method).performClick();
		// Polls the backend log for up to 20 s for the order being made. A timeout does not fail
		// here, so the caller's next assertions catch it. The extra 500 ms lets the answer to that
		// request be handled.
		long end = System.currentTimeMillis() + 20000;
		while (!SanGuoRechargeTest.logged("SkynetBackend", "POST /payment/payments/create")
				&& System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		Launcher.idle(500);
		return pay;
	}

	/** The screen the pay screen started for a result runs as the device would; its answer goes back. */
	private static Intent answerForResult(Activity from, Class<? extends Activity> expected) throws Exception {
		// Takes the started intent off the queue, so each call sees the next activity started for
		// a result.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no payment app started", started);
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		// The payment screen must finish itself during setup. Its result code and intent go back
		// to the pay screen paired with the intent it was started with.
		Activity app = Robolectric.buildActivity(expected, started.intent).setup().get();
		assertTrue(app.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
		Launcher.idle(500);
		return started.intent;
	}

	/** 关闭 and 放弃支付 end the pay screen; the game is told the page finished. */
	static void close(ActivityController<PriveBexActivity> pay) throws Exception {
		// The pay screen must still be open, otherwise the close below proves nothing.
		assertFalse(pay.get().isFinishing());
		SanGuoRechargeTest.shown("关闭").performClick();
		((AlertDialog) SanGuoRechargeTest.dialogShowing("确定放弃这次支付吗？"))
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle(1000);
		assertTrue(pay.get().isFinishing());
		assertTrue(SanGuoRechargeTest.logged("DefrayPlugin", "onChargePageFinished()"));
	}

	@Test
	public void unionPayCancelledThenClosingEndsInTheGame() throws Exception {
		ActivityController<PriveBexActivity> pay = pick("银联支付");
		// the order's transaction number from the backend goes to UnionPay's control, which cancels
		Intent request = answerForResult(pay.get(), PayActivity.class);
		// The number keeps its leading zeros and is not all zeros.
		assertTrue(request.getStringExtra("tn").matches("0+[1-9][0-9]*"));
		assertTrue(SanGuoRechargeTest.logged("PayStats", "upmp_pay_cancel"));
		close(pay);
	}

	@Test
	public void weChatPayFailsWithoutWeChatThenClosingEndsInTheGame() throws Exception {
		// the game's SDK settings name its WeChat pay merchant
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.put("weixin_app_id", "wx5e6f70811a2b3c4d");
		store.put("wechat_partnerid", "1900000109");
		// Clears earlier toasts so the latest toast comes from this pick.
		ShadowToast.reset();
		ActivityController<PriveBexActivity> pay = SanGuoRechargeTest.openRecharge("1|100");
		SanGuoRechargeTest.shown("微信支付").performClick();
		Launcher.idle(1000);
		// WeChat is not on this device: no order is made, the method fails and the list stays
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(SanGuoRechargeTest.logged("SkynetBackend", "POST /payment/payments/create"));
		close(pay);
	}

	@Test
	public void ipaynowWeChatCancelledThenClosingEndsInTheGame() throws Exception {
		// this device has WeChat, which ipaynow's plug-in hands the payment to
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		ActivityController<PriveBexActivity> pay = pick("银联微信支付");
		// the backend's ipaynow request for the order goes to the plug-in, which answers cancelled (02)
		Intent request = answerForResult(pay.get(), IpaynowPayActivity.class);
		assertTrue(request.getStringExtra("params").contains("payChannelType=13"));
		assertTrue(SanGuoRechargeTest.logged("PayStats", "upmp_wechat_pay_cancel"));
		close(pay);
	}

	@Test
	public void chinaTelecomCancelledThenClosingEndsInTheGame() throws Exception {
		ActivityController<PriveBexActivity> pay = pick("电信支付");
		// the order's number goes to Egame's billing 3 s later, which answers cancelled
		Launcher.idle(3500);
		assertTrue(SanGuoRechargeTest.logged("PayStats", "pay_cancel order 1409536810446 method 27"));
		close(pay);
	}

	@Test
	public void payEcoCancelledThenClosingEndsInTheGame() throws Exception {
		ActivityController<PriveBexActivity> pay = pick("易联支付");
		// the backend's order request goes to PayEco's plug-in, which answers by broadcast: cancelled
		Intent request = shadowOf(pay.get()).getNextStartedActivity();
		assertEquals(PayecoPluginLoadingActivity.class.getName(), request.getComponent().getClassName());
		assertTrue(request.getStringExtra("upPay.Req").contains("\"MerchOrderId\""));
		// PayEco's plug-in answers by broadcast rather than by result, so setting it up is enough
		// and no receiveResult is needed.
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, request).setup();
		Launcher.idle(500);
		assertTrue(SanGuoRechargeTest.logged("PayStats", "pay_cancel order"));
		close(pay);
	}

	/** The game buys the product with the method at that discount; the pay screen started is brought up; what the game heard. */
	private String purchase(String product, int method, float discount) throws Exception {
		// Stays null when neither callback came within 20 s, and that null is returned.
		final String[] heard = new String[1];
		Skynet.purchaseProduct(start.controller.get(), product, method, discount, new Skynet.PurchaseCallback() {
			@Override
			public void onPurchaseSucceeded(String result) {
				heard[0] = "succeeded";
			}

			@Override
			public void onPurchaseFailed(String productIdentifier, String reason) {
				heard[0] = "failed " + productIdentifier + ": " + reason;
			}
		});
		Intent started = null;
		long end = System.currentTimeMillis() + 10000;
		while (started == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
			started = SanGuoRechargeTest.startedByThePaymentPlugin();
		}
		assertNotNull("no pay screen", started);
		// The payment plugin passes the picked method in the intent. A missing extra reads as -1
		// and fails the check.
		assertEquals(method, started.getIntExtra("method", -1));
		// The pay screen is brought up by hand from the intent the plugin started.
		Robolectric.buildActivity(PriveBexActivity.class, started).setup();
		end = System.currentTimeMillis() + 20000;
		while (heard[0] == null && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		return heard[0];
	}

	@Test
	public void chinaUnicomPaysTheProductsCodeCancelledFailsThePurchase() throws Exception {
		String heard = purchase("com.pelmebex.sanguo.giftpack.2", 89, 1f);
		// the start gave Unicom's billing the app's codes (payConfig of the first product); the product's
		// codes go to its pay, which answers cancelled (3)
		assertTrue(SanGuoRechargeTest.logged("UnicomUtils", "init appid=90000000000000000000000000000001"));
		// 2.0 is the product's list price at discount 1.
		assertTrue(SanGuoRechargeTest.logged("UnicomUtils", "pay 001 2.0"));
		assertTrue(SanGuoRechargeTest.logged("PayStats", "pay_cancel order 1002 method 89"));
		assertTrue(heard, heard.startsWith("failed com.pelmebex.sanguo.giftpack.2"));
	}

	@Test
	public void chinaUnicomForAProductWithoutItsCodeIsNotSupported() throws Exception {
		ShadowToast.reset();
		assertEquals("failed com.pelmebex.sanguo.giftpack.1: not_supported", purchase("com.pelmebex.sanguo.giftpack.1", 89, 1f));
		assertEquals("不支持这个支付方式", ShadowToast.getTextOfLatestToast());
		// No pay call of any kind reached Unicom's billing.
		assertFalse(SanGuoRechargeTest.logged("UnicomUtils", "pay "));
	}

	@Test
	public void chinaUnicomPaidTellsTheGameAndHandsThePaidOrderToTheBackend() throws Exception {
		// Unicom's pay answers paid from here on. The finally block puts back 3, the cancelled
		// answer the other tests rely on, even when an assertion fails.
		Utils.setAnswer(1);
		try {
			// 元宝礼包 (2 元) at half price, then again at its list price
			assertEquals("succeeded", purchase("com.pelmebex.sanguo.giftpack.2", 89, 0.5f));
			// Lets the first order reach the backend before the second purchase.
			Launcher.idle(1000);
			assertEquals("succeeded", purchase("com.pelmebex.sanguo.giftpack.2", 89, 1f));
		} finally {
			Utils.setAnswer(3);
		}
		Launcher.idle(1000);
		// paid first, then each order is made (method 89) at its own price, carrying Unicom's order number:
		// the first order's price does not become the product's
		SkynetBackend backend = ReflectionHelpers.getField(start, "backend");
		Map<String, JSONObject> orders = ReflectionHelpers.getField(backend, "orders");
		// One order per purchase.
		assertEquals(2, orders.size());
		// Sorting makes the check independent of map order. At a 2.0 list price, 0.5 gives 1.0 and
		// 1 gives 2.0. Equal prices would collapse into one entry and fail the check.
		TreeSet<Double> prices = new TreeSet<Double>();
		for (JSONObject order : orders.values()) {
			assertEquals(89, order.getInt("paymethod"));
			prices.add(order.getDouble("price"));
		}
		assertEquals("[1.0, 2.0]", prices.toString());
	}
}
