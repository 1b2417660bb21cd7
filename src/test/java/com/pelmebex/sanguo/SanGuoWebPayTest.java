package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.privebex.android.payment.frame.ui.PriveBexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The pay methods that pay on a web page (Tenpay's web pay, WeChat's H5 pay), each picked on the pay
 * screen of the game's recharge (SanGuoActivity's start, an account logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoWebPayTest {

	private final SanGuoPayMethodsTest start = new SanGuoPayMethodsTest();

	@Before
	public void setUp() throws Exception {
		start.setUp();
	}

	@After
	public void tearDown() throws Exception {
		start.tearDown();
	}

	@Test
	public void tenpayShowsTheOrdersPageClosingItCancelsThenThePayScreenEndsInTheGame() throws Exception {
		// pick returns the pay screen once the method with this label is chosen.
		ActivityController<PriveBexActivity> pay = SanGuoPayMethodsTest.pick("财付通");
		// the order's pay page, from the backend, opens in the web pay dialog
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = Launcher.webViewIn(dialog.getWindow().getDecorView());
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://127.0.0.1:") && page.contains("/tenpay/pay?order_id="));
		// the player closes it: cancelled, and the pay screen stays for another method
		dialog.onBackPressed();
		// Gives the cancel time to be handled and logged before the log is checked.
		Launcher.idle(500);
		assertTrue(SanGuoRechargeTest.logged("PayStats", "tenpay_fail"));
		SanGuoPayMethodsTest.close(pay);
	}

	@Test
	public void weChatH5AsksOnResumeNotPaidFailsThenThePayScreenEndsInTheGame() throws Exception {
		// this device has WeChat, which the H5 pay's deep link goes to
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installed before pick opens the pay screen.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		ActivityController<PriveBexActivity> pay = SanGuoPayMethodsTest.pick("微信H5支付");
		// the game hears of the order, and WeChat's deep link is opened (no app takes it here)
		assertTrue(SanGuoRechargeTest.logged("DefrayPlugin", "onOrderCreated"));
		Intent link = shadowOf(pay.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("weixin://wap/pay?"));
		// the player comes back: the plug-in asks the backend, which has the order unpaid
		pay.pause().resume();
		long end = System.currentTimeMillis() + 20000;
		while (!SanGuoRechargeTest.logged("PriveBexActivity", "result:ERROR") && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		assertTrue(SanGuoRechargeTest.logged("PriveBexActivity", "result:ERROR"));
		// one query per payment: a later return to the pay screen asks no more
		pay.pause().resume();
		Launcher.idle(500);
		int queries = 0;
		// Counts the backend's log lines for the query. Exactly one shows the second resume sent
		// none.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkynetBackend")) {
			queries += item.msg.contains("POST /payment/wx_html5_query") ? 1 : 0;
		}
		assertEquals(1, queries);
		SanGuoPayMethodsTest.close(pay);
	}
}
