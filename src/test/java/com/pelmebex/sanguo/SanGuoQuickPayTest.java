package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlavik.android.upmp.fast.ui.VerticalBindCardDialog;
import com.privebex.android.payment.frame.ui.PriveBexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * UnionPay quick pay (银联快捷支付) picked on the pay screen of the game's recharge (SanGuoActivity's
 * start, an account logged in): the backend stand-in holds no card for the account, so the bind-card
 * dialog shows; binding asks for the code sent to the card's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoQuickPayTest {

	/**
	 * The recharge test's setup serves as this one's. Its backend is read below for the code sent.
	 */
	private final SanGuoRechargeTest start = new SanGuoRechargeTest();

	@Before
	public void setUp() throws Exception {
		start.setUp();
	}

	@After
	public void tearDown() throws Exception {
		start.tearDown();
	}

	private ActivityController<PriveBexActivity> pay;

	/** The bind-card dialog, once the stand-in has answered that no card is bound. */
	private Dialog bindCardDialog() throws Exception {
		pay = SanGuoPayMethodsTest.pick("银联快捷支付");
		Dialog dialog = SanGuoRechargeTest.dialogShowing("绑定银行卡");
		assertTrue(SanGuoRechargeTest.logged("SkynetBackend", "GET /payment/ipay_now_cards"));
		return dialog;
	}

	/** Closing the bind-card dialog cancels the method; the pay screen closes as ever. */
	private void cancel(Dialog dialog) throws Exception {
		dialog.dismiss();
		// A pause lets the dismissal be handled before the pay screen is closed.
		Launcher.idle(500);
		SanGuoPayMethodsTest.close(pay);
	}

	@Test
	public void aWrongCardNumberIsRefusedAndABindWithAWrongCodeBindsNoCard() throws Exception {
		Dialog dialog = bindCardDialog();
		// the device is upright: the portrait dialog
		assertTrue(dialog instanceof VerticalBindCardDialog);
		EditText number = input(dialog, "储蓄卡卡号");
		number.setText("6222021234567890"); // the last digit is not the number's check digit
		input(dialog, "持卡人姓名").setText("刘备");
		input(dialog, "持卡人身份证号").setText("110101199003071233");
		input(dialog, "银行预留手机号").setText("13800138000");
		SanGuoRechargeTest.shown("下一步").performClick();
		assertEquals("银行卡号输入不正确", String.valueOf(number.getError()));
		// The refusal is made on the device: no code was asked of the backend.
		assertFalse(SanGuoRechargeTest.logged("SkynetBackend", "ipay_now_verify_code"));

		// By the Luhn sum this number totals 60, a multiple of 10. With a final 0 it totals 56,
		// hence the refusal above.
		number.setText("6222021234567894");
		SanGuoRechargeTest.shown("下一步").performClick();
		Dialog codeDialog = SanGuoRechargeTest.dialogShowing("确认付款");
		// the code went to the card's phone
		String sent = null;
		for (long end = System.currentTimeMillis() + 10000; sent == null && System.currentTimeMillis() < end;) {
			Launcher.idle(100);
			sent = start.backend.codeSentTo("13800138000");
		}
		// Whatever code was sent, the one typed here differs from it.
		input(codeDialog, "输入验证码").setText(sent.equals("123456") ? "654321" : "123456");
		// Cleared so the toast read below is this click's.
		ShadowToast.reset();
		SanGuoRechargeTest.shown("确认付款").performClick();
		Launcher.idle(1000);
		assertTrue(SanGuoRechargeTest.logged("SkynetBackend", "POST /sns/ipay_now_bind_card"));
		// the stand-in refuses the bind; the code dialog stays for another try
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(codeDialog.isShowing());
		codeDialog.dismiss();
		cancel(dialog);
	}

	private static EditText input(Dialog dialog, String hint) {
		EditText found = find(dialog.getWindow().getDecorView(), hint);
		if (found == null) {
			throw new AssertionError("no field " + hint);
		}
		return found;
	}

	private static EditText find(View view, String hint) {
		// Only fields on screen match, so a hidden field with the same hint is passed over. The
		// first match, depth-first, wins.
		if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = find(((ViewGroup) view).getChildAt(i), hint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
