package com.dornero.android.user.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener
{

	BackKeyListener(PrivacyDialogRunnable privacydialogrunnable)
	{
		outer = privacydialogrunnable;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent)
	{
		// It fires for both down and up events. Returning false still
		// lets the event propagate.
		if (paramInt == KeyEvent.KEYCODE_BACK)
		{
			
			Log.d(outer.parent.owner.tag, "webView onKey cancel");
			outer.parent.owner.hostDialog.cancel();
		}
		return false;
	}

	private final PrivacyDialogRunnable outer;

}
