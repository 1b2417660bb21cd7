package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.server.SkynetBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The prepaid card methods (Yeepay's and 19pay's), picked on the pay screen of the game's recharge
 * (SanGuoActivity's start, an account logged in): the card dialog takes the card number and
 * password, the order goes to the backend stand-in with the card type, and the game is told of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoCardPayTest {

	/**
	 * Reuses SanGuoRechargeTest's setup and teardown through an instance, and reads its backend
	 * field at 870.
	 */
	private final SanGuoRechargeTest start = new SanGuoRechargeTest();

	@Before
	public void setUp() throws Exception {
		start.setUp();
	}

	@After
	public void tearDown() throws Exception {
		// a card paid is remembered as the last method (the payment SDK's context outlives the test):
		// forgotten, so the next test's pay screen lists all methods again
		PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getInstance().getContext()).edit()
				.remove("last_method_id").remove("last_payment_price").commit();
		start.tearDown();
	}

	/** Types the card into the card dialog as the player would and presses 立即支付. */
	private static void pay(Dialog card, String number, String password) throws Exception {
		List<EditText> fields = new ArrayList<EditText>();
		collect(card.getWindow().getDecorView(), fields);
		// Fields come in view order: the first takes the card number, the second the password.
		fields.get(0).setText(number);
		fields.get(1).setText(password);
		SanGuoRechargeTest.shown("立即支付").performClick();
		// Lets the dialog's check or its request run before the test looks.
		Launcher.idle(500);
	}

	private static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText) {
			fields.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), fields);
			}
		}
	}

	/** The one order the backend made, once the game is told of it. */
	private JSONObject orderTheGameIsToldOf() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Waits until the game's log shows the order was created, for at most 20 s.
		while (!SanGuoRechargeTest.logged("DefrayPlugin", "onOrderCreated") && System.currentTimeMillis() < end) {
			Launcher.idle(100);
		}
		SkynetBackend backend = ReflectionHelpers.getField(start, "backend");
		// The backend keeps its orders in a private map, read by reflection. Exactly one order
		// means one request per valid card.
		Map<String, JSONObject> orders = ReflectionHelpers.getField(backend, "orders");
		assertEquals(1, orders.size());
		JSONObject order = orders.values().iterator().next();
		assertTrue(SanGuoRechargeTest.logged("DefrayPlugin", "orderId:" + order.getString("id")));
		return order;
	}

	@Test
	public void yeepayRefusesACardNumberOfTheWrongLengthThenMakesTheOrderOfAValidCard() throws Exception {
		ActivityController<PriveBexActivity> pay = SanGuoRechargeTest.openRecharge("1|100");
		SanGuoRechargeTest.shown("易宝充值卡").performClick();
		Dialog card = SanGuoRechargeTest.dialogShowing("充值卡支付");
		// Cleared so only a toast from this dialog can match.
		ShadowToast.reset();
		// a 16-digit number fits no card: refused in the dialog, nothing is sent
		pay(card, "1234567890123456", "123456789012345678");
		assertEquals("卡号或密码的位数不对，请检查后重新输入", ShadowToast.getTextOfLatestToast());
		// No create request was logged, so the length check happened in the dialog.
		assertFalse(SanGuoRechargeTest.logged("SkynetBackend", "POST /payment/payments/create"));
		assertTrue(card.isShowing());
		// 17 digits and an 18-digit password: card type 3
		pay(card, "12345678901234567", "123456789012345678");
		assertEquals(3, orderTheGameIsToldOf().getInt("paymethod"));
		// then the dialog closes and the pay screen ends
		assertFalse(card.isShowing());
		assertTrue(pay.get().isFinishing());
	}

	@Test
	public void nineteenPayMakesTheOrderOfAValidCardWithItsCardType() throws Exception {
		SanGuoRechargeTest.openRecharge("1|100");
		SanGuoRechargeTest.shown("19pay充值卡").performClick();
		Dialog card = SanGuoRechargeTest.dialogShowing("充值卡支付");
		// 19 digits and an 18-digit password: 19pay's card type 49
		pay(card, "1234567890123456789", "123456789012345678");
		assertEquals(49, orderTheGameIsToldOf().getInt("paymethod"));
	}
}
