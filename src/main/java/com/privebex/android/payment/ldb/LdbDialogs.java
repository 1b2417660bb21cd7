package com.privebex.android.payment.ldb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceLoader;

/**
 * The coin balance plug-in's dialogs: waiting for the order, and the balance too low for the price.
 */
final class LdbDialogs {

	private LdbDialogs() {
	}

	static Dialog createLoadingDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		// Not cancelable, so the back key cannot close the wait while the order is created.
		dialog.setMessage(string("ldb_creating_order"));
		dialog.setCancelable(false);
		return dialog;
	}

	static Dialog createInsufficientBalanceDialog(Activity activity, String balance) {
		// A null or empty balance is shown as "0". ldb_no_money_msg must hold one %s.
		String shown = balance == null || balance.length() == 0 ? "0" : balance;
		return new AlertDialog.Builder(activity)
				.setTitle(string("ldb_no_money_title"))
				.setMessage(String.format(string("ldb_no_money_msg"), shown))
				.setPositiveButton(string("ldb_ok"), null)
				.create();
	}

	private static ResourceLoader strings;

	private static String string(String name) {
		// The strings are loaded on first use through AppEnvironment's context, which must be set
		// by then.
		if (strings == null) {
			strings = new ResourceLoader(AppEnvironment.getInstance().getContext());
			strings.load("privebex/payment/ldb", "string", new String[] { "values.xml" });
			strings.init();
		}
		return strings.getString(name);
	}
}
