package com.dornero.android.weixin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The choice of the old share (sendWeixinMessage with a callback only): WeChat friends or the
 * friends circle. The chosen button closes the dialog and shares the server's template off the main
 * thread (sendSnsWeixinMessage asks the server and waits), telling the callback.
 */
final class ShareDialog extends Dialog {

	ShareDialog(final WeixinPlugin plugin, Activity activity, LoginContext resources, final PluginResultHandler callback) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The array order sets the index passed on: 0 is friends and 1 is the friends circle.
		String[] labels = { resources.getString("weixin_share_friends"), resources.getString("weixin_share_timeline") };
		for (int i = 0; i < labels.length; i++) {
			// A final copy of the loop index, which the listener classes need to capture it.
			final int friendsCircle = i;
			Button button = new Button(activity);
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Run on the ApiClient executor, because sendSnsWeixinMessage waits for the
					// server and must not block the main thread.
					ApiClient.getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							plugin.sendSnsWeixinMessage(callback, friendsCircle);
						}
					});
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
