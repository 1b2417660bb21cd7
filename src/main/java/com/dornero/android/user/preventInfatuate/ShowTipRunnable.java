/*
 * Builds the play-limit tip as a centered, fixed-size TextView on the window background drawable,
 * wraps it in a non-focusable PopupWindow and shows it near the bottom of the window that holds
 * contentView. It stores the popup in the manager's tipWindow, which hideTip later checks and
 * dismisses.
 */
package com.dornero.android.user.preventInfatuate;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

final class ShowTipRunnable implements Runnable {

	final View contentView;
	
	final PreventInfatuateManager manager;
	
	ShowTipRunnable(PreventInfatuateManager manager, View contentView) {
		this.manager = manager;
		this.contentView = contentView;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		TextView textView = new TextView(manager.activity);
		textView.setText(manager.userPlugin.getString("string_prevent_infatuate"));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundDrawable(manager.userPlugin.getDrawable("dgc_window_bg.9.png"));
		textView.setWidth(manager.userPlugin.getUiTool().scaleToPx(280));
		textView.setHeight(manager.userPlugin.getUiTool().scaleToPx(50));
		textView.setOnClickListener(new TipClickListener(this));
		manager.tipWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		manager.tipWindow.setOutsideTouchable(false);
		manager.tipWindow.setTouchable(true);
		manager.tipWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// With BOTTOM gravity the y offset is measured up from the bottom edge, so the tip sits
		// 100 scaled units above it, centered horizontally.
		manager.tipWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, manager.userPlugin.getUiTool().scaleToPx(100));
	}

}
