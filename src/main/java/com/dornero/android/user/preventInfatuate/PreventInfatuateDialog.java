/*
 * Builds a full-screen translucent dialog that shows one message under a titled top bar, with a
 * confirm button that dismisses it. The constructor reads density, orientation and the plugin's
 * resource manager before calling buildLayout, because the sizes and drawables depend on them.
 * PlayTimeCountDownTimer and PreventInfatuateManager create one dialog per notice and call show.
 */
package com.dornero.android.user.preventInfatuate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.impl.UserPlugin;

public final class PreventInfatuateDialog extends Dialog {
	private final String TAG = "GuardianshipDialog";

	/**
	 * Id given to the title bar so that the content area can be placed below it with
	 * RelativeLayout.BELOW.
	 */
	private final int MESSAGE_VIEW_ID = 0x1111;

	private Context context;

	private boolean landscape;

	private float density;

	private UserPlugin userPlugin;

	private LoginContext resourceManager;

	private DrawableUtil uiTool;

	private String message;

	public PreventInfatuateDialog(Context context, String message) {
		// The translucent full-screen theme and the transparent root panel leave only the centered
		// window box visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;

		this.density = DeviceInfo.getDensity(context);
		this.userPlugin = UserPlugin.getInstance();
		this.resourceManager = userPlugin.getResourceManager();
		this.landscape = isLandscape(context);
		uiTool = new DrawableUtil(context);
		this.message = message;
		// Must run last, because buildLayout reads density, landscape, resourceManager and
		// message, which are set above.
		buildLayout();
	}

    private static boolean isLandscape(Context mContext) {
        return DeviceInfo.isLandscape(mContext);
    }

	private void buildLayout() {
		Context context = this.context;
		RelativeLayout panel = new RelativeLayout(context);
		panel.setBackgroundColor(Color.TRANSPARENT);
		setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout windowView = new RelativeLayout(context);
		windowView.setBackgroundDrawable(resourceManager.getDrawable("dgc_window_bg.9.png"));
		
		// Window box size in pixels is 410 by 450 dp in portrait and 540 by 400 dp in landscape;
		// at density 2.0, portrait gives 820 by 900.
		Integer[] size = {(int) (410 * density), (int) (450 * density)};
		if (landscape) {
			size = new Integer[]{(int) (540 * density), (int) (400 * density)};
		}
		
		int w = size[0];
		int h = size[1];
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		panel.addView(windowView, params);
		
		addTitleView(windowView);
		
		addContentView(windowView);
	}
	
	private void addTitleView(RelativeLayout content) {
		TopBar titleBar = new TopBar(getContext(), resourceManager);
		titleBar.setId(MESSAGE_VIEW_ID);
		titleBar.setTitle(userPlugin.getString("string_prevent_infatuate"));
		titleBar.setLeftVisibility(View.GONE);
		// Both side buttons of the top bar are hidden, leaving only the title.
		titleBar.hideRightButton(View.GONE);
		content.addView(titleBar);
	}
	
	private void addContentView(RelativeLayout content) {
		// 30 dp in pixels, used for the text's top and bottom margins and the button's bottom
		// margin.
		int margin = DrawableUtil.dipToPx(30);
		
	    RelativeLayout contentView = new RelativeLayout(context);
	    contentView.setPadding(0, DrawableUtil.dipToPx(30), 0, DrawableUtil.dipToPx(30));
	    
	    RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    contentViewParams.addRule(RelativeLayout.BELOW, MESSAGE_VIEW_ID);
	    // The negative top margin pulls the content 4 dp up under the title bar.
	    contentViewParams.topMargin = -DrawableUtil.dipToPx(4);
	    contentViewParams.leftMargin = DrawableUtil.dipToPx(20);
	    contentViewParams.rightMargin = DrawableUtil.dipToPx(20);

	    content.addView(contentView, contentViewParams);
	    
		TextView textView = new TextView(getContext());
		textView.setText(message);
		// The text spans the content area's height inside its 30 dp margins, while the button is
		// pinned separately to the bottom center.
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textViewLayoutParams.topMargin = margin;
		textViewLayoutParams.bottomMargin = margin;
		contentView.addView(textView, textViewLayoutParams);
		
		Button confirmButton = new Button(getContext());
		confirmButton.setText(userPlugin.getString("chat_btn_sure"));
		confirmButton.setBackgroundDrawable(DrawableUtil.createSelector(
				resourceManager.getDrawable("dgc_confirm_btn_normal.9.png"), 
				resourceManager.getDrawable("dgc_confirm_btn_press.9.png")));
		
	    // The button has a fixed size of 280 by 52 dp and is drawn from a normal and a pressed
	    // nine-patch through a selector.
	    int confirmBtnWidth = DrawableUtil.dipToPx(280);
	    int confirmBtnHeight = DrawableUtil.dipToPx(52);
		RelativeLayout.LayoutParams confirmBtnLayoutParams = new RelativeLayout.LayoutParams(confirmBtnWidth, confirmBtnHeight);
		confirmBtnLayoutParams.bottomMargin = margin;
		confirmBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentView.addView(confirmButton, confirmBtnLayoutParams);
		
		confirmButton.setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * no actual effect
	 */
	private static void doNothing() {
		
	}

	@Override
	public void show() {
		// Any exception from Dialog.show is caught and dropped, so a notice that cannot be shown
		// is skipped instead of reaching the timer or network callback that asked for it.
		try {
			super.show();
		} catch (final Exception e) {
			
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
