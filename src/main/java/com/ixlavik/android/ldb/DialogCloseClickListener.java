/*
 * Click listener that dismisses LdbDialogUtil's static dialog and then calls its static
 * dismissAndNotify(null); both steps are skipped while that dialog is null.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * LDB支付点击事件
 */
final class DialogCloseClickListener implements View.OnClickListener {
	final LdbDialogUtil util;

	DialogCloseClickListener(LdbDialogUtil util) {
		this.util = util;
	}

	@Override
	public final void onClick(View view) {
		if (LdbDialogUtil.dialog != null) {
			LdbDialogUtil.dialog.dismiss();
			LdbDialogUtil.dismissAndNotify(null);
		}
	}

}
