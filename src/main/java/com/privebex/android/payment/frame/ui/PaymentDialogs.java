package com.privebex.android.payment.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.android.payment.frame.bean.ChargeMethod;

import java.util.ArrayList;

/**
 * 支付界面的框: 支付方式列表, "上次支付方式", 放弃支付的确认. 文字取自
 * assets/privebex/payment/values.xml.
 */
final class PaymentDialogs {

	private PaymentDialogs() {
	}

	private static String s(String name) {
		// Every dialog text is looked up by name in the plugin's strings.
		return PaymentPlugin.getInstance().getString(name);
	}

	/** 商品和金额两行 */
	private static LinearLayout header(Activity activity, String desc, float price, boolean hasPrice) {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		// 16dp in pixels, e.g. density 2.0 gives 32px.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		panel.setPadding(pad, pad, pad, pad);
		// A null desc leaves out the product line; hasPrice false leaves out the amount.
		if (desc != null) {
			TextView product = new TextView(activity);
			product.setText(s("pay_product") + desc);
			panel.addView(product);
		}
		if (hasPrice) {
			TextView amount = new TextView(activity);
			// The float prints in Java's default form, e.g. 6 shows as "6.0".
			amount.setText(s("pay_price") + price + s("pay_yuan"));
			panel.addView(amount);
		}
		return panel;
	}

	private static Button button(Activity activity, String text, Object tag, View.OnClickListener listener) {
		Button b = new Button(activity);
		b.setText(text);
		// The tag tells the listener which choice was made.
		b.setTag(tag);
		b.setOnClickListener(listener);
		return b;
	}

	static Dialog createPaymentListDialog(Activity activity, String desc, float price, boolean hasPrice,
			ArrayList<ChargeMethod> methods, PaymentListListener listener) {
		LinearLayout panel = header(activity, desc, price, hasPrice);
		for (ChargeMethod m : methods) {
			panel.addView(button(activity, m.name, m, listener));
		}
		// An empty list shows a notice, and the close button is still added below it.
		if (methods.isEmpty()) {
			TextView none = new TextView(activity);
			none.setText(s("no_propriate_pay_method"));
			panel.addView(none);
		}
		// A null tag marks the close button.
		panel.addView(button(activity, s("pay_close"), null, listener));
		// Scrolls, so a long list keeps every button reachable.
		ScrollView list = new ScrollView(activity);
		list.addView(panel);
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(s("pay_list_title")).setView(list).create();
		// Back and outside touch do not close it; only its buttons do.
		dialog.setCancelable(false);
		return dialog;
	}

	static Dialog createLastPaymentDialog(Activity activity, String desc, float price, boolean hasPrice,
			ChargeMethod method, LastPaymentDialogListener listener) {
		LinearLayout panel = header(activity, desc, price, hasPrice);
		panel.addView(button(activity, method.name, method, listener));
		// A null tag marks "other methods"; the method button carries its ChargeMethod.
		panel.addView(button(activity, s("pay_other_methods"), null, listener));
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(s("pay_last_method")).setView(panel).create();
		dialog.setCancelable(false);
		return dialog;
	}

	static Dialog createExitDialog(Activity activity, ExitDialogListener listener) {
		// One listener serves both buttons and tells them apart by which.
		return new AlertDialog.Builder(activity).setTitle(s("pay_exit_title")).setMessage(s("pay_exit_message"))
				.setPositiveButton(s("pay_exit_ok"), listener).setNegativeButton(s("pay_exit_cancel"), listener)
				.setCancelable(false).create();
	}
}
