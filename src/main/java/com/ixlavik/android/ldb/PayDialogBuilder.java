/*
 * Builds payment and exit-confirmation dialogs entirely in code, loading strings and images by
 * name through a ResourceManager set up in the private constructor. The static factories
 * createFastPayDialog and createExitDialog each create a fresh builder and assemble a view tree
 * from rows, dividers and state-aware drawables. They hand that tree to createDialog, size the
 * result in dp or as a fraction of the display, and return it without showing it. Each builder
 * instance is the shared state for one dialog, and every click or dismiss listener is constructed
 * with that instance. showAmountPopup lists the preset amounts under a TextView and closes the
 * list on the next call.
 */
package com.ixlavik.android.ldb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.ViewUtils;

import java.util.HashMap;

public final class PayDialogBuilder {

	private static final String TAG = "ixlavikDialog";

	/**
	 * Preset amounts offered by the dropdown, listed in this order. amounts[0] (10.0) is also the
	 * value shown in the amount row whenever amountFixed is false, so reordering the array changes
	 * that default. The popup height comes from the array length: 6 entries give 5 + 6 × 30 = 185
	 * dp.
	 */
	float amounts[] = { 10.0f, 30.0f, 50.0f, 100.0f, 200.0f, 500.0f };

	/**
	 * Host activity for every view and dialog this builder creates, and the source of orientation
	 * and display metrics; the constructor assigns it once.
	 */
	Activity activity = null;
	/**
	 * Loads every string and drawable named in the builders; the constructor configures it before
	 * any builder method reads from it.
	 */
	ResourceManager resources = null;
	
	/**
	 * When true, the caller's amount is shown and the row offers no dropdown (arrow GONE, row
	 * click listener null). When false, amounts[0] is shown instead and both the row and the arrow
	 * get dropdown listeners.
	 */
	private boolean amountFixed = false;
	private boolean cancelOnTouch = false;
	private String hint = "";

	/**
	 * Container of the amount text and arrow. showAmountPopup reads its current width to size the
	 * dropdown, and each amount-row build overwrites it.
	 */
	RelativeLayout amountRow = null;

	/**
	 * TextView holding the amount text, such as " 12.50元"; each amount-row build replaces it with
	 * the newly built view.
	 */
	TextView amountView = null;

	/**
	 * Arrow beside the amount. It is built with the down-arrow images and switched to the up-arrow
	 * images by showAmountPopup, so it must be non-null before that method runs.
	 */
	ImageView arrowView = null;

	private ImageView closeIcon = null;

	/**
	 * Set to true by createFastPayDialog and buildFastPayView; buildFastPayCompactView and
	 * buildAmountRow leave it as it is.
	 */
	boolean fastPayMode = false;

	/**
	 * Payment callback assigned by createFastPayDialog. It has package access, like several fields
	 * here, so classes in the same package such as the listeners constructed with this builder can
	 * reach it.
	 */
	PayCallback payCallback = null;

	/**
	 * Assigned when showAmountPopup opens the dropdown and cleared when the same method closes it.
	 * A non-null value makes the next showAmountPopup call close the popup instead of opening one.
	 */
	PopupWindow amountPopup = null;
	/**
	 * Height of one dropdown entry in dp. buildAmountMenu writes the same 30 as a literal, and
	 * showAmountPopup's popup height also counts 30 dp per entry.
	 */
	private static final int ITEM_HEIGHT_DP = 30;

	private static String sTitle;
	private static String sSubtitle;
	
	/**
	 * Text for the fast-pay label row; null is shown as the word "empty".
	 */
	private String label = null;

	private HashMap<Integer, String> normalIcons = new HashMap<Integer, String>();
	/**
	 * Image names by integer key. The fast-pay builders read key 132 from this map for both states
	 * of the label-row icon.
	 */
	private HashMap<Integer, String> pressedIcons = new HashMap<Integer, String>();

	/**
	 * Dialog made by the latest createDialog call on this builder. The sizing helpers read its
	 * window right after creating it, and a later call replaces the reference.
	 */
	Dialog dialog = null;

	private void putNormalIcon(){
		normalIcons.put(Integer.valueOf(132), "icon_ledou_coin.png");
	}
	
	/**
	 * Called from the constructor, so the key the fast-pay builders look up is present before any
	 * layout is built.
	 */
	private void putPressedIcon(){
		pressedIcons.put(Integer.valueOf(132), "icon_fast_ledou_coin.png");
	}
	
	/**
	 * Private, so instances come only from the static factories in this class. The ResourceManager
	 * is given its string and drawable paths and committed, then the icon map is filled, so later
	 * builder calls find both ready.
	 */
	private PayDialogBuilder(Activity paramActivity) {
		this.activity = paramActivity;
		this.resources = new ResourceManager(paramActivity);
		this.resources.addStringPath("ixlavik/resouce", "string", "values.xml");
		this.resources.addDrawablePath("ixlavik/resouce", "drawable");
		this.resources.commit();
		putNormalIcon();
		putPressedIcon();
	}

	/**
	 * Maps the configuration orientation: 2 (landscape) gives true, while 1 (portrait) and any
	 * other value give false. The other builders repeat this test inline against
	 * Configuration.ORIENTATION_LANDSCAPE.
	 */
	private boolean isLandscape() {
		switch (activity.getResources().getConfiguration().orientation) {
		case 2:return true;
		case 1: return false;
		default: return false;
		}
	}

	/**
	 * Converts the default display width from pixels to dp, rounding by adding 0.5 before
	 * truncation, and reports whether the result exceeds 320 dp. For example, 1080 px at density
	 * 3.0 is 360 dp and gives true. 480 px at density 1.5 is exactly 320 dp and gives false,
	 * because the comparison is strict.
	 */
	private static boolean isWideScreen(Activity paramActivity) {
		LogUtil.i("ixlavikDialog",
				"width == "
						+ paramActivity.getWindowManager().getDefaultDisplay()
								.getWidth());
		int i = (int) (0.5F + paramActivity.getWindowManager()
				.getDefaultDisplay().getWidth()
				/ paramActivity.getResources().getDisplayMetrics().density);
		LogUtil.i("ixlavikDialog", "width dp== " + i);

		return i > 320;
	}

	/**
	 * Any Context works despite the parameter name. The method divides pixels by density and
	 * rounds: 50 px at density 1.5 is 33.33, plus 0.5 is 33.83, truncated to 33 dp.
	 */
	private static int pxToDp(Context paramActivity, float paramFloat) {
		float f = paramActivity.getResources().getDisplayMetrics().density;
		return (int) (0.5F + paramFloat / f);
	}

	/**
	 * Static entry point for the exit-confirmation dialog. It creates a fresh builder and
	 * assembles a vertical tree: a title row with tip text and a close icon, a divider, the
	 * message, then a cancel and confirm row. Landscape dialogs take 60% of the display in each
	 * dimension with dim 0.66; portrait dialogs are 320 × 210 dp through showSizedDialog. The
	 * caller must call show() on the result.
	 */
	private static Dialog createExitDialog(Activity activity, ExitCallback exitCallback) {
		LogUtil.i("ixlavikDialog","onHandlePluginResult  in");
		PayDialogBuilder localPayDialogBuilder = new PayDialogBuilder(activity);

		// Root container; buildExitView builds the same tree on an instance and returns it as a
		// view instead of a dialog.
		LinearLayout local1 = new LinearLayout(localPayDialogBuilder.activity);
		// -1 is MATCH_PARENT in both directions; orientation 1 on the next line stacks the
		// children vertically.
		local1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local1.setOrientation(1);
		// This 9-patch background gives the dialog its visible frame, because createDialog makes
		// the window background transparent.
		Drawable localDrawable1 = localPayDialogBuilder.resources.getDrawable("centerdialog_bg.9.png");
		local1.setBackgroundDrawable(localDrawable1);

		// Title text comes from the "pay_exit_tip" resource string; the message and both button
		// labels also come from resource strings further down.
		String str3 = localPayDialogBuilder.resources.getString("pay_exit_tip");

		// Title row, 52 dp tall with 15 dp side padding. Its children are anchored to the row's
		// bottom, so the title sits 12 dp and the close icon 9 dp above the lower edge.
		RelativeLayout localRelativeLayout = new RelativeLayout(localPayDialogBuilder.activity);
		localRelativeLayout.setPadding(ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F), 0, ViewUtils.dpToPx(
				localPayDialogBuilder.activity, 15.0F), 0);
		TextView localTextView = new TextView(localPayDialogBuilder.activity);
		localTextView.setText(str3);
		// Unit 2 is scaled pixels (sp), so the text size follows the user's font scale; the other
		// setTextSize calls here use the same unit.
		localTextView.setTextSize(2, 16.0F);
		int j = Color.parseColor("#333333");
		localTextView.setTextColor(j);
		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 52.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
		// Rules 12 and 14 anchor the title to the parent's bottom and centre it horizontally, the
		// same placement buildBackTitleBar writes with named constants.
		localLayoutParams1.addRule(12, -1);
		localLayoutParams1.addRule(14, -1);
		localLayoutParams1.setMargins(0, 0, 0, ViewUtils.dpToPx(localPayDialogBuilder.activity, 12.0F));
		localRelativeLayout.addView(localTextView, localLayoutParams1);
		
		
		ImageView localImageView = new ImageView(localPayDialogBuilder.activity);
		// The close icon switches between its normal and pressed images through
		// createStateDrawable.
		StateListDrawable localStateListDrawable = localPayDialogBuilder.createStateDrawable(
				"icon_close_normal.png",
				"icon_close_press.png");
		localImageView.setImageDrawable(localStateListDrawable);

		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F),
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		// Rules 11 and 12 put the 30 × 30 dp icon at the row's right and bottom edges, raised 9 dp
		// by the margin.
		localLayoutParams.addRule(11, -1);
		localLayoutParams.addRule(12, -1);
		localLayoutParams.setMargins(0, 0, 0,
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 9.0F));
		localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// ChargeOptionClickListener receives the builder and the exit callback; it is the only
		// handler on the close icon.
		localImageView.setOnClickListener(new ChargeOptionClickListener(localPayDialogBuilder, exitCallback));
		localRelativeLayout.addView(localImageView, localLayoutParams);
		local1.addView(localRelativeLayout);
		// Divider under the title, inset 15 dp on both sides in either orientation.
		View localView = localPayDialogBuilder.buildTopLine();
		local1.addView(localView);
		
		// Message body: 18 sp, centred (gravity 17). The ViewGroup params set here are later
		// replaced by lp2, which adds 25 dp above and 30 dp below.
		TextView textView = new TextView(localPayDialogBuilder.activity);
		textView.setText(localPayDialogBuilder.resources.getString("pay_exit_tip_content"));
		int j1 = Color.parseColor("#333333");
		textView.setTextColor(j1);
		textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		textView.setTextSize(2, 18.0F);
		textView.setGravity(17);
		
		// btn1 is the confirm button with white text on the center_button images; btn2 is the
		// cancel button with dark text on the white button images.
		Button btn1 =  new Button(localPayDialogBuilder.activity);
		Button btn2 =  new Button(localPayDialogBuilder.activity);
		btn1.setTextSize(2,15f);
		btn1.setTextColor(-1);
		btn2.setTextSize(2,15f);
		int j2 = Color.parseColor("#333333");
		btn2.setTextColor(j2);
		btn2.setText(localPayDialogBuilder.resources.getString("pay_exit_tip_cacel"));
		btn1.setText(localPayDialogBuilder.resources.getString("pay_exit_tip_ok"));
		StateListDrawable d1 = localPayDialogBuilder.createStateDrawable("center_button_normal.9.png", "center_button_press.9.png");
		StateListDrawable d2 = localPayDialogBuilder.createStateDrawable("center_button_white_normal.9.png", "center_button_white_press.9.png");
		btn1.setBackgroundDrawable(d1);
		btn2.setBackgroundDrawable(d2);
		btn1.setOnClickListener(new ChargeOptionClickListenerB(localPayDialogBuilder, exitCallback));
		btn2.setOnClickListener(new ChargeOptionClickListenerC(localPayDialogBuilder, exitCallback));
		// Both buttons use this one params object (weight 1, vertically centred by gravity 16), so
		// changing it changes both.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1,-1,1);
		lp1.gravity = 16;
		btn2.setLayoutParams(lp1);
		btn1.setLayoutParams(lp1);
		View emptyView = new View(localPayDialogBuilder.activity);
		// Spacer between the buttons, weighted 1.8 against the buttons' weight of 1, so it takes a
		// share of the row width when the weights are applied.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2,1.8f));
		
		// Orientation 0 lays the row out horizontally in the order added: cancel on the left,
		// spacer, confirm on the right.
		LinearLayout lBtnL = new LinearLayout(localPayDialogBuilder.activity);
		lBtnL.setOrientation(0);
		lBtnL.addView(btn2);
		lBtnL.addView(emptyView);
		lBtnL.addView(btn1);
		
		// Holds the message and the button row, with 15 dp side padding and 10 dp bottom padding.
		LinearLayout layoutConnet = new LinearLayout(localPayDialogBuilder.activity);
		layoutConnet.setOrientation(1);
		layoutConnet.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		View emptyView1 = new View(localPayDialogBuilder.activity);
		emptyView1.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 10.0F)));
		
		View emptyView2 = new View(localPayDialogBuilder.activity);
		emptyView2.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 10.0F)));
		
		layoutConnet.setPadding(ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F), 0, 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F),
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 10.0F));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
		// The button row is fixed at 45 dp tall; the message wraps its own height.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 45.0F));
		
		lp2.setMargins(0, ViewUtils.dpToPx(localPayDialogBuilder.activity, 25.0F), 0, 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		textView.setLayoutParams(lp2);
		lBtnL.setLayoutParams(lp3);
		layoutConnet.addView(textView);
		
		layoutConnet.addView(lBtnL);
		local1.addView(layoutConnet);
		
		Dialog dialog = null;
		
		boolean isLand = false;
		// Orientation decides the size: landscape uses a fraction of the display, portrait a fixed
		// dp size.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		
		if(isLand) {
			// createDialog stores the new dialog in the builder's dialog field, which the next
			// lines read and resize.
			localPayDialogBuilder.createDialog(activity, local1);
			WindowManager.LayoutParams localLayoutParams111 = localPayDialogBuilder.dialog
					.getWindow().getAttributes();
			WindowManager localWindowManager = activity.getWindowManager();
			Display localDisplay = localWindowManager.getDefaultDisplay();
			// Each dimension is 60% of the display, truncated to int: a 1920 × 1080 px landscape
			// display gives 1152 × 648 px.
			localLayoutParams111.height = (int) (0.6F * localDisplay
					.getHeight());
			localLayoutParams111.width = (int) (0.6F * localDisplay.getWidth());
			// dimAmount 0.66 darkens what lies behind the dialog. Window flag 2 is added, and
			// setAttributes is what applies the edited width, height and dim to the window.
			localLayoutParams111.dimAmount = 0.66F;
			localPayDialogBuilder.dialog.getWindow().addFlags(2);
			localPayDialogBuilder.dialog.getWindow().setAttributes(
					localLayoutParams111);
			 dialog = localPayDialogBuilder.dialog;
		}else{
			
			// Portrait size is 320 dp wide and 210 dp tall, for example 640 × 420 px at density 2.
			dialog = localPayDialogBuilder.showSizedDialog(activity,local1,320,210);
		}
		return dialog;
	}
	
	/**
	 * Creates the dialog from paramView, sets its window to 320 dp wide and the given height in
	 * dp, and returns it without showing it. For example, height 205 at density 3 becomes 615 px.
	 */
	private Dialog showSizedDialog(final Activity paramActivity, View paramView,	int width, int height) {
		createDialog(paramActivity, paramView);
		WindowManager.LayoutParams localLayoutParams = this.dialog
				.getWindow().getAttributes();
		localLayoutParams.height = ViewUtils.dpToPx(this.activity, height);
		localLayoutParams.width = ViewUtils.dpToPx(this.activity, 320);
		// Adds window flag 2, then writes the edited attributes back with setAttributes so the new
		// size takes effect.
		this.dialog.getWindow().addFlags(2);
		this.dialog.getWindow().setAttributes(localLayoutParams);
		return this.dialog;
	}
	
	/**
	 * Creates the dialog and sizes it to 60% of the display's width and height with dim 0.66, the
	 * same arithmetic createExitDialog applies inline in landscape. Returns the dialog without
	 * showing it.
	 */
	private Dialog showScaledDialog(final Activity paramActivity,
			View paramView, float paramFloatW, float paramFloatH) {
		createDialog(paramActivity, paramView);
		WindowManager.LayoutParams localLayoutParams = this.dialog
				.getWindow().getAttributes();
		WindowManager localWindowManager = paramActivity.getWindowManager();
		Display localDisplay = localWindowManager.getDefaultDisplay();
		localLayoutParams.height = (int) (0.6F * localDisplay
				.getHeight());
		localLayoutParams.width = (int) (0.6F * localDisplay
				.getWidth());
		localLayoutParams.dimAmount = 0.66F;
		this.dialog.getWindow().addFlags(2);
		this.dialog.getWindow().setAttributes(localLayoutParams);
		return this.dialog;
	}

	/**
	 * Creates a new Dialog on paramActivity and stores it in the dialog field, replacing any
	 * earlier one held by this builder. The window background is made fully transparent, so only
	 * the content view's own background is visible.
	 */
	private void createDialog(final Activity paramActivity, View paramView) {
		this.dialog = new Dialog(paramActivity);

		Window localWindow1 = this.dialog.getWindow();
		ColorDrawable localColorDrawable = new ColorDrawable(
				Color.parseColor("#00000000"));
		localWindow1.setBackgroundDrawable(localColorDrawable);

		// requestWindowFeature must be called before content is set on the window, so this call
		// has to stay above setContentView.
		this.dialog.requestWindowFeature(1);
		Window localWindow2 = this.dialog.getWindow();
		localWindow2.setContentView(paramView);
		// Touches outside the dialog do not dismiss it.
		this.dialog.setCanceledOnTouchOutside(false);
		// The dismiss listener receives this builder instance, the same one whose fields hold this
		// dialog's views and popup.
		DialogDismissListener localDialogDismissListener = new DialogDismissListener(this);
		this.dialog.setOnDismissListener(localDialogDismissListener);
	}

	/**
	 * Result callback for the exit layouts. The close icon and both buttons each get a listener
	 * object constructed with an instance of it.
	 */
	public interface ExitCallback{
		void onConfirm();
		void onCancel();
		
	}
	
	/**
	 * Builds the exit-confirmation tree that createExitDialog builds, but on this instance, and
	 * returns the root view instead of a dialog. The tree holds a title row with the
	 * "pay_exit_tip" text and close icon, a divider, the "pay_exit_tip_content" message and the
	 * cancel and confirm row.
	 */
	private View buildExitView(final ExitCallback exitcallback){
		// Root of the returned tree. Its MATCH_PARENT params and 9-patch background take effect in
		// whatever container the caller adds it to.
		LinearLayout local1 = new LinearLayout(this.activity);
		local1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local1.setOrientation(1);
		Drawable localDrawable1 = this.resources.getDrawable("centerdialog_bg.9.png");
		local1.setBackgroundDrawable(localDrawable1);
		
		String str3 = resources.getString("pay_exit_tip");

		RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
		localRelativeLayout.setPadding(ViewUtils.dpToPx(this.activity, 15.0F), 0, ViewUtils.dpToPx(
				this.activity, 15.0F), 0);
		TextView localTextView = new TextView(this.activity);
		localTextView.setText(str3);
		localTextView.setTextSize(2, 16.0F);
		int j = Color.parseColor("#333333");
		localTextView.setTextColor(j);
		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 52.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams1.addRule(12, -1);
		localLayoutParams1.addRule(14, -1);
		localLayoutParams1.setMargins(0, 0, 0, ViewUtils.dpToPx(this.activity, 12.0F));
		localRelativeLayout.addView(localTextView, localLayoutParams1);
		
		
		ImageView localImageView = new ImageView(this.activity);
		StateListDrawable localStateListDrawable = createStateDrawable(
				"icon_close_normal.png",
				"icon_close_press.png");
		localImageView.setImageDrawable(localStateListDrawable);

		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30.0F),
				ViewUtils.dpToPx(this.activity, 30.0F));
		localLayoutParams.addRule(11, -1);
		localLayoutParams.addRule(12, -1);
		localLayoutParams.setMargins(0, 0, 0, ViewUtils.dpToPx(this.activity, 9.0F));
		localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// All three listeners in this view receive this builder and exitcallback, as in
		// createExitDialog.
		localImageView.setOnClickListener(new ChargeOptionClickListener(this,exitcallback));
		localRelativeLayout.addView(localImageView, localLayoutParams);
		local1.addView(localRelativeLayout);
		View localView = buildTopLine();
		local1.addView(localView);
		
		TextView textView = new TextView(this.activity);
		textView.setText(resources.getString("pay_exit_tip_content"));
		int j1 = Color.parseColor("#333333");
		textView.setTextColor(j1);
		textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		textView.setTextSize(2, 18.0F);
		textView.setGravity(17);
		
		Button btn1 =  new Button(this.activity);
		Button btn2 =  new Button(this.activity);
		btn1.setTextSize(2,15f);
		btn1.setTextColor(-1);
		btn2.setTextSize(2,15f);
		int j2 = Color.parseColor("#333333");
		btn2.setTextColor(j2);
		btn2.setText(resources.getString("pay_exit_tip_cacel"));
		btn1.setText(resources.getString("pay_exit_tip_ok"));
		StateListDrawable d1 = createStateDrawable("center_button_normal.9.png", "center_button_press.9.png");
		StateListDrawable d2 = createStateDrawable("center_button_white_normal.9.png", "center_button_white_press.9.png");
		btn1.setBackgroundDrawable(d1);
		btn2.setBackgroundDrawable(d2);
		btn1.setOnClickListener(new ChargeOptionClickListenerB(this, exitcallback));
		// Cancel (btn2) gets ChargeOptionClickListenerC and confirm (btn1) gets
		// ChargeOptionClickListenerB, each built with the same builder and callback.
		btn2.setOnClickListener(new ChargeOptionClickListenerC(this, exitcallback));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1,-1,1);
		lp1.gravity = 16;
		btn2.setLayoutParams(lp1);
		btn1.setLayoutParams(lp1);
		View emptyView = new View(this.activity);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2,1.8f));
		
		LinearLayout lBtnL = new LinearLayout(this.activity);
		lBtnL.setOrientation(0);
		// The order added decides position: cancel on the left, then the weighted spacer, then
		// confirm on the right.
		lBtnL.addView(btn2);
		lBtnL.addView(emptyView);
		lBtnL.addView(btn1);
		
		LinearLayout layoutConnet = new LinearLayout(this.activity);
		layoutConnet.setOrientation(1);
		layoutConnet.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		View emptyView1 = new View(this.activity);
		emptyView1.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(this.activity, 10.0F)));
		
		View emptyView2 = new View(this.activity);
		emptyView2.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(this.activity, 10.0F)));
		
		layoutConnet.setPadding(ViewUtils.dpToPx(this.activity, 15.0F), 0, 
				ViewUtils.dpToPx(this.activity, 15.0F),
				ViewUtils.dpToPx(this.activity, 10.0F));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 45.0F));
		
		lp2.setMargins(0, ViewUtils.dpToPx(this.activity, 25.0F), 0, 
				ViewUtils.dpToPx(this.activity, 30.0F));
		textView.setLayoutParams(lp2);
		lBtnL.setLayoutParams(lp3);
		layoutConnet.addView(textView);
		
		layoutConnet.addView(lBtnL);
		local1.addView(layoutConnet);
		
		return local1;
	}
	
	/**
	 * 1 dp solid-colour divider whose side margins depend on orientation: 24 dp each side in
	 * landscape, 12 dp in portrait. It returns LinearLayout params, so its parent must be a
	 * LinearLayout.
	 */
	private View buildGrayLine() {
		View localView = new View(this.activity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-1, ViewUtils.dpToPx(this.activity, 1.0F));
		boolean isLand = false;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		if (isLand) {
			int j = ViewUtils.dpToPx(this.activity, 24.0F);
			localLayoutParams.setMargins(j, 0, j, 0);
		} else {
			int k = ViewUtils.dpToPx(this.activity, 12.0F);
			localLayoutParams.setMargins(k, 0, k, 0);
		}
		localView.setLayoutParams(localLayoutParams);
		localView.setBackgroundColor(-7829368);

		return localView;
	}
	
	/**
	 * Returns only the 52 dp title row of the exit layout, showing exitTitle instead of the
	 * resource title. The close icon sits at the bottom right with a ChargeOptionClickListener
	 * built from this builder and exitCallback. No divider or background is added.
	 */
	private View buildTitledExitView(String exitTitle, final ExitCallback exitCallback){
		RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
		localRelativeLayout.setPadding(ViewUtils.dpToPx(this.activity, 15.0F), 0, ViewUtils.dpToPx(
				this.activity, 15.0F), 0);
		TextView localTextView = new TextView(this.activity);
		String str3 = exitTitle;
		localTextView.setText(str3);
		localTextView.setTextSize(2, 16.0F);
		int j = Color.parseColor("#333333");
		localTextView.setTextColor(j);
		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 52.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams1.addRule(12, -1);
		localLayoutParams1.addRule(14, -1);
		localLayoutParams1.setMargins(0, 0, 0, ViewUtils.dpToPx(this.activity, 12.0F));
		localRelativeLayout.addView(localTextView, localLayoutParams1);
		
		
		ImageView localImageView = new ImageView(this.activity);
		StateListDrawable localStateListDrawable = createStateDrawable(
				"icon_close_normal.png",
				"icon_close_press.png");
		localImageView.setImageDrawable(localStateListDrawable);

		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30.0F),
				ViewUtils.dpToPx(this.activity, 30.0F));
		localLayoutParams.addRule(11, -1);
		localLayoutParams.addRule(12, -1);
		localLayoutParams.setMargins(0, 0, 0,
				ViewUtils.dpToPx(this.activity, 9.0F));
		localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The close icon is the only control in this row, and its listener carries exitCallback.
		localImageView.setOnClickListener(new ChargeOptionClickListener(this,exitCallback));
		localRelativeLayout.addView(localImageView, localLayoutParams);
		return localRelativeLayout;
	}
	
	/**
	 * Returns the lower half of the exit layout: the "pay_exit_tip_content" message and the cancel
	 * and confirm row, in a vertical container with 15 dp side padding and 10 dp bottom padding.
	 * Together with buildTitledExitView, it covers the two parts that buildExitView builds in one
	 * method.
	 */
	private View buildExitButtons(final ExitCallback exitCallback){
		TextView textView = new TextView(this.activity);
		textView.setText(resources.getString("pay_exit_tip_content"));
		int j1 = Color.parseColor("#333333");
		textView.setTextColor(j1);
		textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		textView.setTextSize(2, 18.0F);
		textView.setGravity(17);
		
		Button btn1 =  new Button(this.activity);
		Button btn2 =  new Button(this.activity);
		btn1.setTextSize(2,15f);
		btn1.setTextColor(-1);
		btn2.setTextSize(2,15f);
		int j2 = Color.parseColor("#333333");
		btn2.setTextColor(j2);
		btn2.setText(resources.getString("pay_exit_tip_cacel"));
		btn1.setText(resources.getString("pay_exit_tip_ok"));
		StateListDrawable d1 = createStateDrawable("center_button_normal.9.png", "center_button_press.9.png");
		StateListDrawable d2 = createStateDrawable("center_button_white_normal.9.png", "center_button_white_press.9.png");
		btn1.setBackgroundDrawable(d1);
		btn2.setBackgroundDrawable(d2);
		// btn1 is confirm and btn2 is cancel, as in the full exit layout; both listener classes
		// receive this builder and exitCallback.
		btn1.setOnClickListener(new ChargeOptionClickListenerB(this, exitCallback));
		btn2.setOnClickListener(new ChargeOptionClickListenerC(this, exitCallback));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1,-1,1);
		lp1.gravity = 16;
		btn2.setLayoutParams(lp1);
		btn1.setLayoutParams(lp1);
		View emptyView = new View(this.activity);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2,1.8f));
		
		LinearLayout lBtnL = new LinearLayout(this.activity);
		lBtnL.setOrientation(0);
		lBtnL.addView(btn2);
		lBtnL.addView(emptyView);
		lBtnL.addView(btn1);
		
		LinearLayout layoutConnet = new LinearLayout(this.activity);
		layoutConnet.setOrientation(1);
		layoutConnet.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		View emptyView1 = new View(this.activity);
		emptyView1.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(this.activity, 10.0F)));
		
		View emptyView2 = new View(this.activity);
		emptyView2.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(this.activity, 10.0F)));
		
		layoutConnet.setPadding(ViewUtils.dpToPx(this.activity, 15.0F), 0, 
				ViewUtils.dpToPx(this.activity, 15.0F),
				ViewUtils.dpToPx(this.activity, 10.0F));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 45.0F));
		
		lp2.setMargins(0, ViewUtils.dpToPx(this.activity, 25.0F), 0, 
				ViewUtils.dpToPx(this.activity, 30.0F));
		textView.setLayoutParams(lp2);
		lBtnL.setLayoutParams(lp3);
		layoutConnet.addView(textView);
		
		layoutConnet.addView(lBtnL);
		return layoutConnet;
	}

	/**
	 * 45 dp title bar with 18 dp side padding. The close icon is 30 × 30 dp at the right edge,
	 * vertically centred, and the title is centred in the bar.
	 */
	private View buildTitleBar(String title) {
		RelativeLayout titleBar = new RelativeLayout(this.activity);
		titleBar.setPadding(
				ViewUtils.dpToPx(this.activity, 18.0F), 0,
				ViewUtils.dpToPx(this.activity, 18.0F), 0);

		ImageView closeIcon = new ImageView(this.activity);
		Drawable closeDrawable = createStateDrawable("icon_close_normal.png",
				"icon_close_press.png");
		closeIcon.setImageDrawable(closeDrawable);

		TextView titleView = new TextView(this.activity);
		titleView.setText(title);
		titleView.setTextSize(2, 16);
		int i = Color.parseColor("#333333");
		titleView.setTextColor(i);

		titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewUtils.dpToPx(this.activity, 45.0F)));

		RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30), 
				ViewUtils.dpToPx(this.activity, 30));

		rll2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rll2.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(closeIcon, rll2);

		RelativeLayout.LayoutParams rll3 = new RelativeLayout.LayoutParams(
				-2, -2);
		rll3.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleView, rll3);

		// The close icon gets a DismissClickListener built with this builder, as the fast-pay
		// title bar does.
		closeIcon.setOnClickListener(new DismissClickListener(this));
		return titleBar;
	}

	/**
	 * Static entry point for the fast-pay dialog. A new builder receives the callback, the
	 * fixed-amount flag and the label. The method then builds the title bar and a panel holding an
	 * optional product row, the amount row, a label row and the pay button. showSizedDialog sizes
	 * the result to 320 × 205 dp, and it is returned without being shown.
	 */
	public static Dialog createFastPayDialog(
			final Activity paramActivity,
			final String productName, final float amount, boolean paramBoolean2,
			final String label, PayCallback paramPayCallback) {
		PayDialogBuilder localPayDialogBuilder = new PayDialogBuilder(
				paramActivity);

		localPayDialogBuilder.payCallback = paramPayCallback;
		// paramBoolean2 becomes amountFixed. It is set here, before the amount row is built below,
		// because that row reads it.
		localPayDialogBuilder.amountFixed = paramBoolean2;
		localPayDialogBuilder.label = label;

		String str1 = localPayDialogBuilder.resources
				.getString("fast_pay_title");

		// fastPayMode is set before any view is built.
		localPayDialogBuilder.fastPayMode = true;

		LinearLayout local1 = new LinearLayout(localPayDialogBuilder.activity);
		local1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local1.setOrientation(1);
		Drawable localDrawable1 = localPayDialogBuilder.resources.getDrawable("centerdialog_bg.9.png");
		local1.setBackgroundDrawable(localDrawable1);

		String str3 = str1;

		// 45 dp title bar with 18 dp padding. Rules 11 and 15 put the close icon at the right
		// edge, vertically centred, and rule 13 centres the title, the placement buildTitleBar
		// spells out with named constants.
		RelativeLayout localRelativeLayout = new RelativeLayout(localPayDialogBuilder.activity);
		localRelativeLayout.setPadding(ViewUtils.dpToPx(localPayDialogBuilder.activity, 18.0F), 0, ViewUtils.dpToPx(
				localPayDialogBuilder.activity, 18.0F), 0);
		
		ImageView localImageView = new ImageView(localPayDialogBuilder.activity);
		StateListDrawable localStateListDrawable = localPayDialogBuilder.createStateDrawable(
				"icon_close_normal.png",
				"icon_close_press.png");
		localImageView.setImageDrawable(localStateListDrawable);

		TextView localTextView = new TextView(localPayDialogBuilder.activity);
		localTextView.setText(str3);
		localTextView.setTextSize(2, 16.0F);
		int j = Color.parseColor("#333333");
		localTextView.setTextColor(j);
		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 45.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30),
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);
		localRelativeLayout.addView(localImageView, localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.addRule(13, -1);
		localRelativeLayout.addView(localTextView, localLayoutParams2);
		// The close icon receives a DismissClickListener constructed with this builder.
		localImageView.setOnClickListener(new DismissClickListener(localPayDialogBuilder));
		local1.addView(localRelativeLayout);

		// Panel holding every row below the title. Its background comes from
		// ViewUtils.createPanelBackground, and its 15 dp side padding is applied near the end.
		LinearLayout local5 = new LinearLayout(localPayDialogBuilder.activity);
		Drawable localDrawable5 = ViewUtils.createPanelBackground();
		local5.setBackgroundDrawable(localDrawable5);
		local5.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local5.setOrientation(1);

		// Product row: 30 dp tall with 15 dp left padding, showing the "product_label" caption
		// followed by productName, both at 12 sp.
		LinearLayout local6 = new LinearLayout(localPayDialogBuilder.activity);
		local6.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F)));
		TextView localTextView7 = new TextView(localPayDialogBuilder.activity);
		localTextView7.setText(localPayDialogBuilder.resources.getString("product_label"));
		int i7 = Color.parseColor("#919191");
		localTextView7.setTextColor(i7);
		localTextView7.setTextSize(2, 12.0F);
		localTextView7.setGravity(16);

		TextView localTextView8 = new TextView(localPayDialogBuilder.activity);
		String str7 = productName;
		localTextView8.setText(str7);
		int i8 = Color.parseColor("#333333");
		localTextView8.setTextColor(i8);
		localTextView8.setTextSize(2, 12.0F);

		LinearLayout.LayoutParams localLayoutParams18 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		LinearLayout.LayoutParams localLayoutParams23 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		int j6 = ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F);
		local6.setPadding(j6, 0, 0, 0);
		local6.addView(localTextView7, localLayoutParams18);
		local6.addView(localTextView8, localLayoutParams23);

		// An empty or null productName hides the whole product row with GONE, so it takes no
		// space. The divider under it and the pay button's top margin follow the same test further
		// down.
		if (TextUtils.isEmpty(productName))
			local6.setVisibility(8);
		else {
			local6.setVisibility(0);
		}

		// Amount row container: the "fast_pay_label" caption followed by the amount text and the
		// arrow.
		LinearLayout local7 = new LinearLayout(localPayDialogBuilder.activity);

		TextView localTextView10 = new TextView(localPayDialogBuilder.activity);
		localTextView10.setText(localPayDialogBuilder.resources.getString("fast_pay_label"));
		int i10 = Color.parseColor("#919191");
		localTextView10.setTextColor(i10);
		localTextView10.setTextSize(2, 12.0F);
		

		// The amount is turned into a string and back into a Float; when amountFixed is false it
		// is replaced by amounts[0]. Traced: amount 12.5 with amountFixed true shows " 12.50元",
		// and with amountFixed false it shows " 10.00元".
		String str10 = amount + "";

		TextView localTextView11 = new TextView(localPayDialogBuilder.activity);
		localTextView11.setTextColor(Color.parseColor("#fa7a21"));
		localTextView11.setTextSize(2, 16.0F);
		localTextView11.setGravity(19);

		Float localStr11 = Float.valueOf(str10);
		if (!localPayDialogBuilder.amountFixed) {
			localStr11 = Float.valueOf(localPayDialogBuilder.amounts[0]);
		}
		String Str111 = " " + String.format("%.2f", localStr11) + "元";

		localTextView11.setText(Str111);

		// Only a selectable amount gets the help_bg frame and a zero-radius shadow layer.
		if (!localPayDialogBuilder.amountFixed) {
			localTextView11.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			localTextView11.setBackgroundDrawable(localPayDialogBuilder.resources.getDrawable("help_bg.9.png"));
		}

		// The arrow is stored on the builder so showAmountPopup can later switch it to the
		// up-arrow images.
		localPayDialogBuilder.arrowView = new ImageView(localPayDialogBuilder.activity);
		localPayDialogBuilder.arrowView.setScaleType(ScaleType.CENTER_INSIDE);
		localStateListDrawable = localPayDialogBuilder.createStateDrawable(
				"select_down_normal.png",
				"select_down_press.png");
		localPayDialogBuilder.arrowView
				.setImageDrawable(localStateListDrawable);
		// A fixed amount hides the arrow with GONE. Its click listener is still attached below,
		// but a GONE view receives no taps.
		if (localPayDialogBuilder.amountFixed)
			localPayDialogBuilder.arrowView.setVisibility(8);
		else {
			localPayDialogBuilder.arrowView.setVisibility(0);
		}
		RelativeLayout localRelativeLayout1 = new RelativeLayout(localPayDialogBuilder.activity);

		// The amount text fills the row width at 44 dp tall, aligned left (rule 9) and vertically
		// centred (rule 15). The 36 × 36 dp arrow is then placed over its right end (rule 11).
		localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 44.0F));
		localLayoutParams1.addRule(9, -1);
		localLayoutParams1.addRule(15, -1);
		localLayoutParams1.setMargins(0, 0, 0, 0);

		localRelativeLayout1.addView(localTextView11, localLayoutParams1);

		localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 36.0F),
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 36.0F));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);

		localRelativeLayout1.addView(localPayDialogBuilder.arrowView,
				localLayoutParams1);

		// The arrow, and for a selectable amount the whole row, get a dropdown listener built with
		// this builder and the amount TextView. With amountFixed, the row's listener is set to
		// null.
		localPayDialogBuilder.arrowView
				.setOnClickListener(new ToggleDropdownClickListener(
						localPayDialogBuilder, localTextView11));
		if (localPayDialogBuilder.amountFixed)
			localRelativeLayout1.setOnClickListener(null);
		else {
			localRelativeLayout1.setOnClickListener(new ToggleDropdownClickListenerB(
					localPayDialogBuilder, localTextView11));
		}

		// showAmountPopup reads amountRow to size the popup; amountView keeps the amount text
		// reachable from the builder after this method returns.
		localPayDialogBuilder.amountRow = localRelativeLayout1;
		localPayDialogBuilder.amountView = localTextView11;

		// The second setLayoutParams replaces the first, so the row enters local7 at full width
		// with a wrapped height.
		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		localRelativeLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		local7.addView(localTextView10);
		local7.addView(localRelativeLayout1);
		// The amount line is 44 dp tall with 15 dp left padding, and gravity 16 centres its
		// children vertically.
		LinearLayout.LayoutParams localLayoutParams15 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(localPayDialogBuilder.activity, 44.0F));
		
		localLayoutParams15.setMargins(0, 0, 0, 0);
		local7.setLayoutParams(localLayoutParams15);
		int k4 = ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F);
		
		local7.setPadding(k4, 0, 0, 0);
		local7.setGravity(16);

		// Pay button: 210 × 38 dp, centred horizontally by gravity 1, with white 16 sp text on the
		// green button images.
		Button localButton9 = new Button(localPayDialogBuilder.activity);
		String str9 = localPayDialogBuilder.resources.getString("card_pay_paynow");
		localButton9.setText(str9);
		localButton9.setTextSize(2, 16.0F);
		int j9 = Color.parseColor("#ffffff");
		localButton9.setTextColor(j9);

		LinearLayout.LayoutParams localLayoutParams24 = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 210.0F),
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 38.0F));
		localLayoutParams24.gravity = 1;
		
		// The top margin is 5 dp after a visible product row and 20 dp when that row is hidden,
		// which keeps the button clear of the rows above.
		if (!TextUtils.isEmpty(productName))
			localLayoutParams24.topMargin = ViewUtils.dpToPx(localPayDialogBuilder.activity, 5);
		else {
			localLayoutParams24.topMargin = ViewUtils.dpToPx(localPayDialogBuilder.activity, 20);
		}
		localButton9.setLayoutParams(localLayoutParams24);

		localButton9.setGravity(17);
		Drawable localDrawable9 = localPayDialogBuilder.createStateDrawable("btn_green.9.png", "btn_green_press.9.png");
		localButton9.setBackgroundDrawable(localDrawable9);

		
		// Panel order: product row, a divider only when a product is named, amount row, divider,
		// label row, pay button.
		local5.addView(local6);
		if (!TextUtils.isEmpty(productName)) {
			local5.addView(localPayDialogBuilder.buildTopLine());
		}
		local5.addView(local7);
		local5.addView(localPayDialogBuilder.buildTopLine());
		// The label row shows label, or "empty" when label is null. Its icon uses the same
		// pressedIcons image for both states, so it looks the same when pressed.
		String payLable = "empty";

		StateListDrawable iconDrawable = localPayDialogBuilder.createStateDrawable(localPayDialogBuilder.pressedIcons.get(Integer
				.valueOf(132)),
				localPayDialogBuilder.pressedIcons.get(Integer.valueOf(132)));
		if (label != null) {
			payLable = label;
		}
		ImageView iView = new ImageView(localPayDialogBuilder.activity);
		iView.setImageDrawable(iconDrawable);
		iView.setPadding(ViewUtils.dpToPx(localPayDialogBuilder.activity, 5.0F), 0, ViewUtils.dpToPx(
				localPayDialogBuilder.activity, 5.0F), 0);
		// Ids 1, 2 and 3 let the RIGHT_OF rules below chain the text after the icon and the remark
		// after the text inside rl.
		iView.setId(1);
		iView.setScaleType(ImageView.ScaleType.CENTER);
		TextView textView = new TextView(localPayDialogBuilder.activity);
		textView.setText(payLable);
		textView.setTextSize(2, 12.0F);
		textView.setTextColor(Color.parseColor("#919191"));
		textView.setPadding(ViewUtils.dpToPx(localPayDialogBuilder.activity, 5.0F), 0, ViewUtils.dpToPx(
				localPayDialogBuilder.activity, 5.0F), 0);
		textView.setId(2);

		TextView textView11 = new TextView(localPayDialogBuilder.activity);
		// The remark text is empty here; buildIconLabelRow is the variant that accepts a remark.
		textView11.setText("");
		textView11.setTextSize(2, 12.0F);
		textView11.setTextColor(Color.parseColor("#919191"));
		textView11.setId(3);

		RelativeLayout rl = new RelativeLayout(localPayDialogBuilder.activity);
		rl.setBackgroundColor(0);
		rl.setId(5);

		RelativeLayout.LayoutParams rкрл1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30), 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30));
		rl.addView(iView, rкрл1);
		rкрл1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rкрл1.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rл2 = new RelativeLayout.LayoutParams(-2,
				-2);
		rл2.addRule(RelativeLayout.CENTER_VERTICAL);
		rл2.addRule(RelativeLayout.RIGHT_OF, iView.getId());
		rl.addView(textView, rл2);

		RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(-2,
				-2);
		remarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		remarkParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		rl.addView(textView11, remarkParams);

		// labelRow wraps rl in a 30 dp row with a 15 dp left margin inside the panel.
		RelativeLayout labelRow = new RelativeLayout(localPayDialogBuilder.activity);
		RelativeLayout.LayoutParams labelRowParams = new RelativeLayout.LayoutParams(-1,
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		labelRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelRow.addView(rl, labelRowParams);

		RelativeLayout.LayoutParams rл5 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 35), 
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 35));
		rл5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rл5.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(-1,
				ViewUtils.dpToPx(localPayDialogBuilder.activity, 30.0F));
		
		int j8 = ViewUtils.dpToPx(localPayDialogBuilder.activity, 15);
		localLayoutParams8.setMargins(j8, 0, 0, 0);

		labelRow.setLayoutParams(localLayoutParams8);
		local5.addView(labelRow);
		local5.addView(localButton9);

		j9 = ViewUtils.dpToPx(localPayDialogBuilder.activity, 15.0F);
		local5.setPadding(j9, 0, j9, 0);
		// PayButtonClickListener receives the builder, whose fields hold payCallback and the
		// amount views.
		localButton9.setOnClickListener(new PayButtonClickListener(localPayDialogBuilder));
		local1.addView(local5);
		boolean isLand = false;
		// Either orientation ends in showSizedDialog with 320 × 205 dp, which is 960 × 615 px at
		// density 3.
		if (localPayDialogBuilder.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		if (isLand) {
			return localPayDialogBuilder.showSizedDialog(paramActivity, local1, 320, 205);
		}
		
		return localPayDialogBuilder.showSizedDialog(paramActivity, local1, 320, 205);

	}
	
	/**
	 * Instance form of the fast-pay layout, returned as a view instead of a dialog. It builds the
	 * same title bar, product, amount, label and pay-button rows as createFastPayDialog. It reads
	 * amountFixed and label from this builder, so those must be set first, and it overwrites
	 * amountRow, amountView and arrowView.
	 */
	private View buildFastPayView(String title, String productName, float amount) {
		this.fastPayMode = true;

		
		LinearLayout local1 = new LinearLayout(this.activity);
		local1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local1.setOrientation(1);
		Drawable localDrawable1 = this.resources.getDrawable("centerdialog_bg.9.png");
		local1.setBackgroundDrawable(localDrawable1);

		String str3 = title;

		RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
		localRelativeLayout.setPadding(ViewUtils.dpToPx(this.activity, 18.0F), 0, ViewUtils.dpToPx(
				this.activity, 18.0F), 0);
		
		ImageView localImageView = new ImageView(this.activity);
		StateListDrawable localStateListDrawable = createStateDrawable(
				"icon_close_normal.png",
				"icon_close_press.png");
		localImageView.setImageDrawable(localStateListDrawable);

		TextView localTextView = new TextView(this.activity);
		localTextView.setText(str3);
		localTextView.setTextSize(2, 16.0F);
		int j = Color.parseColor("#333333");
		localTextView.setTextColor(j);
		localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 45.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30),
				ViewUtils.dpToPx(this.activity, 30));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);
		localRelativeLayout.addView(localImageView, localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.addRule(13, -1);
		localRelativeLayout.addView(localTextView, localLayoutParams2);
		// The close icon gets a DismissClickListener constructed with this builder.
		localImageView.setOnClickListener(new DismissClickListener(this));
		local1.addView(localRelativeLayout);
 
		LinearLayout local5 = new LinearLayout(this.activity);
		Drawable localDrawable5 = ViewUtils.createPanelBackground();
		local5.setBackgroundDrawable(localDrawable5);
		local5.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local5.setOrientation(1);

		LinearLayout local6 = new LinearLayout(this.activity);
		local6.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 30.0F)));
		TextView localTextView7 = new TextView(this.activity);
		localTextView7.setText(this.resources.getString("product_label"));
		int i7 = Color.parseColor("#919191");
		localTextView7.setTextColor(i7);
		localTextView7.setTextSize(2, 12.0F);
		localTextView7.setGravity(16);

		TextView localTextView8 = new TextView(this.activity);
		String str7 = productName;
		localTextView8.setText(str7);
		int i8 = Color.parseColor("#333333");
		localTextView8.setTextColor(i8);
		localTextView8.setTextSize(2, 12.0F);

		LinearLayout.LayoutParams localLayoutParams18 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(this.activity, 30.0F));
		LinearLayout.LayoutParams localLayoutParams23 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(this.activity, 30.0F));
		int j6 = ViewUtils.dpToPx(this.activity, 15.0F);
		local6.setPadding(j6, 0, 0, 0);
		local6.addView(localTextView7, localLayoutParams18);
		local6.addView(localTextView8, localLayoutParams23);

		if (TextUtils.isEmpty(productName))
			local6.setVisibility(8);
		else {
			local6.setVisibility(0);
		}

		LinearLayout local7 = new LinearLayout(this.activity);

		TextView localTextView10 = new TextView(this.activity);
		localTextView10.setText(this.resources.getString("fast_pay_label"));
		int i10 = Color.parseColor("#919191");
		localTextView10.setTextColor(i10);
		localTextView10.setTextSize(2, 12.0F);
		

		String str10 = amount + "";

		TextView localTextView11 = new TextView(this.activity);
		localTextView11.setTextColor(Color.parseColor("#fa7a21"));
		localTextView11.setTextSize(2, 16.0F);
		localTextView11.setGravity(19);

		// Same amount rule as in createFastPayDialog: with amountFixed false the caller's amount
		// is ignored on screen and " 10.00元" is shown.
		Float localStr11 = Float.valueOf(str10);
		if (!this.amountFixed) {
			localStr11 = Float.valueOf(this.amounts[0]);
		}
		String Str111 = " " + String.format("%.2f", localStr11) + "元";

		localTextView11.setText(Str111);

		if (!this.amountFixed) {
			localTextView11.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			localTextView11.setBackgroundDrawable(this.resources.getDrawable("help_bg.9.png"));
		}

		this.arrowView = new ImageView(this.activity);
		this.arrowView.setScaleType(ScaleType.CENTER_INSIDE);
		localStateListDrawable = createStateDrawable(
				"select_down_normal.png",
				"select_down_press.png");
		this.arrowView
				.setImageDrawable(localStateListDrawable);
		if (this.amountFixed)
			this.arrowView.setVisibility(8);
		else {
			this.arrowView.setVisibility(0);
		}
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);

		localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 44.0F));
		localLayoutParams1.addRule(9, -1);
		localLayoutParams1.addRule(15, -1);
		localLayoutParams1.setMargins(0, 0, 0, 0);

		localRelativeLayout1.addView(localTextView11, localLayoutParams1);

		localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 36.0F),
				ViewUtils.dpToPx(this.activity, 36.0F));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);

		localRelativeLayout1.addView(this.arrowView,
				localLayoutParams1);

		this.arrowView
				.setOnClickListener(new ToggleDropdownClickListener(
						this, localTextView11));
		if (this.amountFixed)
			localRelativeLayout1.setOnClickListener(null);
		else {
			localRelativeLayout1.setOnClickListener(new ToggleDropdownClickListenerB(
					this, localTextView11));
		}

		this.amountRow = localRelativeLayout1;
		this.amountView = localTextView11;

		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		localRelativeLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		local7.addView(localTextView10);
		local7.addView(localRelativeLayout1);
		LinearLayout.LayoutParams localLayoutParams15 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 44.0F));
		
		localLayoutParams15.setMargins(0, 0, 0, 0);
		local7.setLayoutParams(localLayoutParams15);
		int k4 = ViewUtils.dpToPx(this.activity, 15.0F);
		
		local7.setPadding(k4, 0, 0, 0);
		// Gravity.CENTER_VERTICAL is the named form of the 16 that createFastPayDialog passes at
		// this step.
		local7.setGravity(Gravity.CENTER_VERTICAL);

		Button localButton9 = new Button(this.activity);
		String str9 = this.resources.getString("card_pay_paynow");
		localButton9.setText(str9);
		localButton9.setTextSize(2, 16.0F);
		int j9 = Color.parseColor("#ffffff");
		localButton9.setTextColor(j9);

		LinearLayout.LayoutParams localLayoutParams24 = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 210.0F),
				ViewUtils.dpToPx(this.activity, 38.0F));
		localLayoutParams24.gravity = 1;
		
		if (!TextUtils.isEmpty(productName))
			localLayoutParams24.topMargin = ViewUtils.dpToPx(this.activity, 5);
		else {
			localLayoutParams24.topMargin = ViewUtils.dpToPx(this.activity, 20);
		}
		localButton9.setLayoutParams(localLayoutParams24);

		localButton9.setGravity(Gravity.CENTER);
		Drawable localDrawable9 = createStateDrawable("btn_green.9.png", "btn_green_press.9.png");
		localButton9.setBackgroundDrawable(localDrawable9);

		
		// Rows are added in the same order as in createFastPayDialog, with the first divider
		// present only when productName is non-empty.
		local5.addView(local6);
		if (!TextUtils.isEmpty(productName)) {
			local5.addView(buildTopLine());
		}
		local5.addView(local7);
		local5.addView(buildTopLine());
		String payLable = "empty";

		// Both states of the label icon use the pressedIcons image under key 132, as in the static
		// builder.
		StateListDrawable iconDrawable = createStateDrawable(this.pressedIcons.get(Integer
				.valueOf(132)),
				this.pressedIcons.get(Integer.valueOf(132)));
		if (label != null) {
			payLable = label;
		}
		ImageView iView = new ImageView(this.activity);
		iView.setImageDrawable(iconDrawable);
		iView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0, ViewUtils.dpToPx(
				this.activity, 5.0F), 0);
		iView.setId(1);
		iView.setScaleType(ImageView.ScaleType.CENTER);
		TextView textView = new TextView(this.activity);
		textView.setText(payLable);
		textView.setTextSize(2, 12.0F);
		textView.setTextColor(Color.parseColor("#919191"));
		textView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0, ViewUtils.dpToPx(
				this.activity, 5.0F), 0);
		textView.setId(2);

		TextView textView11 = new TextView(this.activity);
		textView11.setText("");
		textView11.setTextSize(2, 12.0F);
		textView11.setTextColor(Color.parseColor("#919191"));
		textView11.setId(3);

		RelativeLayout rl = new RelativeLayout(this.activity);
		rl.setBackgroundColor(0);
		rl.setId(5);

		RelativeLayout.LayoutParams rул1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30),
				ViewUtils.dpToPx(this.activity, 30));
		rl.addView(iView, rул1);
		rул1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rул1.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rл2 = new RelativeLayout.LayoutParams(-2,
				-2);
		rл2.addRule(RelativeLayout.CENTER_VERTICAL);
		rл2.addRule(RelativeLayout.RIGHT_OF, iView.getId());
		rl.addView(textView, rл2);

		RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(-2,
				-2);
		remarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		remarkParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		rl.addView(textView11, remarkParams);

		RelativeLayout labelRow = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams labelRowParams = new RelativeLayout.LayoutParams(-1,
				ViewUtils.dpToPx(this.activity, 30.0F));
		labelRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelRow.addView(rl, labelRowParams);

		RelativeLayout.LayoutParams rл5 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 35),
				ViewUtils.dpToPx(this.activity, 35));
		rл5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rл5.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(-1,
				ViewUtils.dpToPx(this.activity, 30.0F));
		
		int j8 = ViewUtils.dpToPx(this.activity, 15);
		localLayoutParams8.setMargins(j8, 0, 0, 0);

		labelRow.setLayoutParams(localLayoutParams8);
		local5.addView(labelRow);
		local5.addView(localButton9);

		j9 = ViewUtils.dpToPx(this.activity, 15.0F);
		local5.setPadding(j9, 0, j9, 0);
		// The pay button's listener receives this builder, so it works with the same amountView
		// and payCallback the builder holds.
		localButton9.setOnClickListener(new PayButtonClickListener(this));
		local1.addView(local5);
		return local1;
	}
	
	/**
	 * Builds the fast-pay panel on its own (product row, amount row, label row and pay button),
	 * without the title bar or the framed root, and returns it for the caller to place. Unlike
	 * buildFastPayView, it leaves fastPayMode unchanged, but it still replaces amountRow,
	 * amountView and arrowView.
	 */
	private View buildFastPayCompactView(String productName, float amount) {
		
		LinearLayout local5 = new LinearLayout(this.activity);
		Drawable localDrawable5 = ViewUtils.createPanelBackground();
		local5.setBackgroundDrawable(localDrawable5);
		local5.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		local5.setOrientation(1);

		LinearLayout local6 = new LinearLayout(this.activity);
		local6.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 30.0F)));
		TextView localTextView7 = new TextView(this.activity);
		localTextView7.setText(this.resources.getString("product_label"));
		int i7 = Color.parseColor("#919191");
		localTextView7.setTextColor(i7);
		localTextView7.setTextSize(2, 12.0F);
		localTextView7.setGravity(16);

		TextView localTextView8 = new TextView(this.activity);
		String str7 = productName;
		localTextView8.setText(str7);
		int i8 = Color.parseColor("#333333");
		localTextView8.setTextColor(i8);
		localTextView8.setTextSize(2, 12.0F);

		LinearLayout.LayoutParams localLayoutParams18 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(this.activity, 30.0F));
		LinearLayout.LayoutParams localLayoutParams23 = new LinearLayout.LayoutParams(
				-2, ViewUtils.dpToPx(this.activity, 30.0F));
		int j6 = ViewUtils.dpToPx(this.activity, 15.0F);
		local6.setPadding(j6, 0, 0, 0);
		local6.addView(localTextView7, localLayoutParams18);
		local6.addView(localTextView8, localLayoutParams23);

		if (TextUtils.isEmpty(productName))
			local6.setVisibility(8);
		else {
			local6.setVisibility(0);
		}

		LinearLayout local7 = new LinearLayout(this.activity);

		TextView localTextView10 = new TextView(this.activity);
		localTextView10.setText(this.resources.getString("fast_pay_label"));
		int i10 = Color.parseColor("#919191");
		localTextView10.setTextColor(i10);
		localTextView10.setTextSize(2, 12.0F);
		

		String str10 = amount + "";

		TextView localTextView11 = new TextView(this.activity);
		localTextView11.setTextColor(Color.parseColor("#fa7a21"));
		localTextView11.setTextSize(2, 16.0F);
		localTextView11.setGravity(19);

		// The string form of amount is parsed before amountFixed is checked, so this parse runs
		// for either value of the flag.
		Float localStr11 = Float.valueOf(str10);
		if (!this.amountFixed) {
			localStr11 = Float.valueOf(this.amounts[0]);
		}
		String Str111 = " " + String.format("%.2f", localStr11) + "元";

		localTextView11.setText(Str111);

		if (!this.amountFixed) {
			localTextView11.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			localTextView11.setBackgroundDrawable(this.resources.getDrawable("help_bg.9.png"));
		}

		this.arrowView = new ImageView(this.activity);
		this.arrowView.setScaleType(ScaleType.CENTER_INSIDE);
		StateListDrawable localStateListDrawable = createStateDrawable(
				"select_down_normal.png",
				"select_down_press.png");
		this.arrowView
				.setImageDrawable(localStateListDrawable);
		if (this.amountFixed)
			this.arrowView.setVisibility(8);
		else {
			this.arrowView.setVisibility(0);
		}
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);

		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 44.0F));
		localLayoutParams1.addRule(9, -1);
		localLayoutParams1.addRule(15, -1);
		localLayoutParams1.setMargins(0, 0, 0, 0);

		localRelativeLayout1.addView(localTextView11, localLayoutParams1);

		localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 36.0F),
				ViewUtils.dpToPx(this.activity, 36.0F));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);

		localRelativeLayout1.addView(this.arrowView,
				localLayoutParams1);

		this.arrowView
				.setOnClickListener(new ToggleDropdownClickListener(
						this, localTextView11));
		if (this.amountFixed)
			localRelativeLayout1.setOnClickListener(null);
		else {
			localRelativeLayout1.setOnClickListener(new ToggleDropdownClickListenerB(
					this, localTextView11));
		}

		this.amountRow = localRelativeLayout1;
		this.amountView = localTextView11;

		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		localRelativeLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		local7.addView(localTextView10);
		local7.addView(localRelativeLayout1);
		LinearLayout.LayoutParams localLayoutParams15 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 44.0F));
		
		localLayoutParams15.setMargins(0, 0, 0, 0);
		local7.setLayoutParams(localLayoutParams15);
		int k4 = ViewUtils.dpToPx(this.activity, 15.0F);
		
		local7.setPadding(k4, 0, 0, 0);
		local7.setGravity(16);

		Button localButton9 = new Button(this.activity);
		String str9 = this.resources.getString("card_pay_paynow");
		localButton9.setText(str9);
		localButton9.setTextSize(2, 16.0F);
		int j9 = Color.parseColor("#ffffff");
		localButton9.setTextColor(j9);

		LinearLayout.LayoutParams localLayoutParams24 = new LinearLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 210.0F),
				ViewUtils.dpToPx(this.activity, 38.0F));
		localLayoutParams24.gravity = 1;
		
		if (!TextUtils.isEmpty(productName))
			localLayoutParams24.topMargin = ViewUtils.dpToPx(this.activity, 5);
		else {
			localLayoutParams24.topMargin = ViewUtils.dpToPx(this.activity, 20);
		}
		localButton9.setLayoutParams(localLayoutParams24);

		localButton9.setGravity(17);
		Drawable localDrawable9 = createStateDrawable("btn_green.9.png", "btn_green_press.9.png");
		localButton9.setBackgroundDrawable(localDrawable9);

		
		local5.addView(local6);
		if (!TextUtils.isEmpty(productName)) {
			local5.addView(buildTopLine());
		}
		local5.addView(local7);
		local5.addView(buildTopLine());
		String payLable = "empty";

		StateListDrawable iconDrawable = createStateDrawable(this.pressedIcons.get(Integer
				.valueOf(132)),
				this.pressedIcons.get(Integer.valueOf(132)));
		if (label != null) {
			payLable = label;
		}
		ImageView iView = new ImageView(this.activity);
		iView.setImageDrawable(iconDrawable);
		iView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0, ViewUtils.dpToPx(
				this.activity, 5.0F), 0);
		iView.setId(1);
		iView.setScaleType(ImageView.ScaleType.CENTER);
		TextView textView = new TextView(this.activity);
		textView.setText(payLable);
		textView.setTextSize(2, 12.0F);
		textView.setTextColor(Color.parseColor("#919191"));
		textView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0, ViewUtils.dpToPx(
				this.activity, 5.0F), 0);
		textView.setId(2);

		TextView textView11 = new TextView(this.activity);
		textView11.setText("");
		textView11.setTextSize(2, 12.0F);
		textView11.setTextColor(Color.parseColor("#919191"));
		textView11.setId(3);

		RelativeLayout rl = new RelativeLayout(this.activity);
		rl.setBackgroundColor(0);
		rl.setId(5);

		RelativeLayout.LayoutParams rул1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30),
				ViewUtils.dpToPx(this.activity, 30));
		rl.addView(iView, rул1);
		rул1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rул1.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rл2 = new RelativeLayout.LayoutParams(-2,
				-2);
		rл2.addRule(RelativeLayout.CENTER_VERTICAL);
		rл2.addRule(RelativeLayout.RIGHT_OF, iView.getId());
		rl.addView(textView, rл2);

		RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(-2,
				-2);
		remarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		remarkParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		rl.addView(textView11, remarkParams);

		RelativeLayout labelRow = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams labelRowParams = new RelativeLayout.LayoutParams(-1,
				ViewUtils.dpToPx(this.activity, 30.0F));
		labelRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelRow.addView(rl, labelRowParams);

		RelativeLayout.LayoutParams rл5 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 35),
				ViewUtils.dpToPx(this.activity, 35));
		rл5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rл5.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(-1,
				ViewUtils.dpToPx(this.activity, 30.0F));
		
		int j8 = ViewUtils.dpToPx(this.activity, 15);
		localLayoutParams8.setMargins(j8, 0, 0, 0);

		labelRow.setLayoutParams(localLayoutParams8);
		local5.addView(labelRow);
		local5.addView(localButton9);

		j9 = ViewUtils.dpToPx(this.activity, 15.0F);
		local5.setPadding(j9, 0, j9, 0);
		// Apart from the amount row and its arrow, the pay button is the only control here with a
		// listener; this panel has no close icon.
		localButton9.setOnClickListener(new PayButtonClickListener(this));
		return local5;
	}

	/**
	 * Builds only the amount row (text plus arrow) from a string and records it in amountRow,
	 * amountView and arrowView. amount must parse as a float even when amountFixed is false,
	 * because Float.valueOf runs before the test and throws NumberFormatException on a non-number.
	 * Example: "25" with amountFixed true shows " 25.00元".
	 */
	private RelativeLayout buildAmountRow(String amount) {
		TextView localTextView = new TextView(this.activity);
		localTextView.setTextColor(Color.parseColor("#fa7a21"));
		localTextView.setTextSize(2, 16.0F);
		localTextView.setGravity(19);

		Float localStr11 = Float.valueOf(amount);
		if (!this.amountFixed) {
			localStr11 = Float.valueOf(this.amounts[0]);
		}
		String Str111 = " " + String.format("%.2f", localStr11) + "元";

		localTextView.setText(Str111);

		if (!this.amountFixed) {
			localTextView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
			localTextView.setBackgroundDrawable(this.resources.getDrawable("help_bg.9.png"));
		}

		this.arrowView = new ImageView(this.activity);
		this.arrowView.setScaleType(ScaleType.CENTER_INSIDE);
		StateListDrawable localStateListDrawable = createStateDrawable(
				"select_down_normal.png",
				"select_down_press.png");
		this.arrowView.setImageDrawable(localStateListDrawable);

		if (this.amountFixed)
			this.arrowView.setVisibility(8);
		else {
			this.arrowView.setVisibility(0);
		}
		RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);

		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 44.0F));
		localLayoutParams1.addRule(9, -1);
		localLayoutParams1.addRule(15, -1);
		localLayoutParams1.setMargins(0, 0, 0, 0);

		localRelativeLayout1.addView(localTextView, localLayoutParams1);

		localLayoutParams1 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 36.0F),
				ViewUtils.dpToPx(this.activity, 36.0F));
		localLayoutParams1.addRule(11, -1);
		localLayoutParams1.addRule(15, -1);

		localRelativeLayout1.addView(this.arrowView,
				localLayoutParams1);

		this.arrowView
				.setOnClickListener(new ToggleDropdownClickListener(
						this, localTextView));
		if (this.amountFixed)
			localRelativeLayout1.setOnClickListener(null);
		else {
			localRelativeLayout1.setOnClickListener(new ToggleDropdownClickListenerB(
					this, localTextView));
		}

		this.amountRow = localRelativeLayout1;
		this.amountView = localTextView;

		// The row is returned with RelativeLayout params filling both directions.
		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		return localRelativeLayout1;

	}

	/**
	 * Toggles the amount dropdown under paramTextView. If a popup is open, it is dismissed and
	 * cleared, and the method returns without building a new one. Otherwise the arrow switches to
	 * the up-arrow images, and a new PopupWindow shows one TextView per preset amount, each
	 * followed by a divider. arrowView and amountRow must already be set by an amount-row builder.
	 */
	private void showAmountPopup(TextView paramTextView) {
		// A second call while the popup is open closes and forgets it, so the call after that
		// builds a fresh popup.
		if (this.amountPopup != null) {
			this.amountPopup.dismiss();
			this.amountPopup = null;
			return;
		}

		Drawable localDrawable = createStateDrawable(
				"select_up_normal.png",
				"select_up_press.png");
		this.arrowView.setImageDrawable(localDrawable);
		float[] arrayOfFloat = this.amounts;
		Activity localActivity = this.activity;
		LinearLayout localLinearLayout = new LinearLayout(localActivity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		Drawable localDrawable1 = this.resources.getDrawable("pop_bg.9.png");
		localLinearLayout.setBackgroundDrawable(localDrawable1);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(1);
	
		TextView[] arrayOfTextView = new TextView[arrayOfFloat.length];

		// One ItemSelectClickListener, built with this builder and the anchor TextView, is shared
		// by every entry.
		ItemSelectClickListener localItemSelectClickListener = new ItemSelectClickListener(this, paramTextView);
		for (int i = 0; i < arrayOfFloat.length; i++) {
			Activity localActivity1 = this.activity;
			arrayOfTextView[i] = new TextView(localActivity1);
			TextView localTextView = arrayOfTextView[i];
			int i1 = ViewUtils.dpToPx(this.activity, ITEM_HEIGHT_DP);
			ViewGroup.LayoutParams localLayoutParams1 = new ViewGroup.LayoutParams(-1, i1);
			localTextView.setLayoutParams(localLayoutParams1);
			arrayOfTextView[i].setGravity(16);
			int j1 = ViewUtils.dpToPx(this.activity, 3.0F);
			arrayOfTextView[i].setPadding(j1, 0, 0, 0);
			// Entries use Java's float-to-string form, so 10.0f reads "10.0元" while the amount row
			// reads " 10.00元"; parseAmount reduces both to 10.0.
			String str = arrayOfFloat[i] + "元";
			arrayOfTextView[i].setText(str);

			arrayOfTextView[i].setOnClickListener(localItemSelectClickListener);
			// Pressed entries show #eb7421 and every other state shows #333333; createTextColors
			// explains the state order.
			ColorStateList localColorStateList = createTextColors(Color.parseColor("#333333"), 
					Color.parseColor("#eb7421"), 
					Color.parseColor("#333333"),
					Color.parseColor("#333333"));
			
			arrayOfTextView[i].setTextColor(localColorStateList);
			localLinearLayout.addView(arrayOfTextView[i]);

			Activity localActivity2 = this.activity;
			View localView = new View(localActivity2);
			int k = ViewUtils.dpToPx(this.activity, 1.0F);
			LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(-1, k);
			
			
			
			// Each divider is 1 dp tall, inset 2 dp on each side and drawn with pop_line.png.
			int k13 = ViewUtils.dpToPx(this.activity, 2.0F);
			localLayoutParams11.setMargins(k13, 0,
					k13, 0);
			localView.setLayoutParams(localLayoutParams11);
			Drawable localDrawable2 = this.resources.getDrawable("pop_line.png");
			localView.setBackgroundDrawable(localDrawable2);
			localLinearLayout.addView(localView);
		}

		// The popup is as wide as the amount row's current width in pixels; getWidth() returns 0
		// before that row has been laid out.
		int j2 = this.amountRow.getWidth();
		
		
		// The height counts 30 dp per entry plus 5 dp: 6 amounts give 185 dp, then converted to
		// pixels.
		int i2 = ViewUtils.dpToPx(this.activity, 5 + arrayOfFloat.length * 30);
		this.amountPopup = new PopupWindow(localLinearLayout, j2, i2);
		// Outside touches are enabled and the popup takes no focus, so key events stay with the
		// window beneath; the background is a transparent ColorDrawable.
		this.amountPopup.setOutsideTouchable(true);
		this.amountPopup.setFocusable(false);
		ColorDrawable localColorDrawable = new ColorDrawable(0);
		this.amountPopup.setBackgroundDrawable(localColorDrawable);

		 boolean isLand = false;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		if (isLand) {
			if (this.fastPayMode) {
			}

		}
		// The popup drops directly below paramTextView with no offset. The dismiss listener, built
		// with this builder, is attached after the popup is shown.
		this.amountPopup.showAsDropDown(paramTextView, 0, 0);
		this.amountPopup.setOnDismissListener(new DropdownDismissListener(this));
	}

	/**
	 * Builds the same amount list as showAmountPopup from the given array, but returns the
	 * container without creating a PopupWindow or touching amountPopup and arrowView. Entries are
	 * 30 dp tall and share one ItemSelectClickListener built with paramTextView.
	 */
	private View buildAmountMenu(final TextView paramTextView,
			float[] arrayOfFloat) {
		LinearLayout localLinearLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		Drawable localDrawable1 = this.resources.getDrawable("pop_bg.9.png");
		localLinearLayout.setBackgroundDrawable(localDrawable1);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setOrientation(1);
		TextView[] arrayOfTextView = new TextView[arrayOfFloat.length];

		ItemSelectClickListener localItemSelectClickListener = new ItemSelectClickListener(this, paramTextView);
		for (int i = 0; i < arrayOfFloat.length; i++) {
			Activity localActivity1 = this.activity;
			arrayOfTextView[i] = new TextView(localActivity1);
			ViewGroup.LayoutParams localLayoutParams1 = new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 30.0F));
			arrayOfTextView[i].setLayoutParams(localLayoutParams1);
			arrayOfTextView[i].setGravity(16);
			int j1 = ViewUtils.dpToPx(this.activity, 3.0F);
			arrayOfTextView[i].setPadding(j1, 0, 0, 0);
			// Entry text is the float's Java string plus 元, for example 50.0f becomes "50.0元".
			String str = arrayOfFloat[i] + "元";
			arrayOfTextView[i].setText(str);
			arrayOfTextView[i]
					.setOnClickListener(localItemSelectClickListener);
			ColorStateList localColorStateList = createTextColors(Color.parseColor("#333333"), 
					Color.parseColor("#eb7421"), 
					Color.parseColor("#333333"),
					Color.parseColor("#333333"));
			
			arrayOfTextView[i].setTextColor(localColorStateList);
			localLinearLayout.addView(arrayOfTextView[i]);

			Activity localActivity2 = this.activity;
			View localView = new View(localActivity2);
			int k = ViewUtils.dpToPx(this.activity, 1.0F);
			LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(-1, k);
			
			
			
			int k13 = ViewUtils.dpToPx(this.activity, 2.0F);
			localLayoutParams11.setMargins(k13, 0,
					k13, 0);
			localView.setLayoutParams(localLayoutParams11);
			Drawable localDrawable2 = this.resources.getDrawable("pop_line.png");
			localView.setBackgroundDrawable(localDrawable2);
			localLinearLayout.addView(localView);
		}

		return localLinearLayout;
	}

	/**
	 * Label row with parameters: icon, text and remark chained left to right in a 30 dp row with a
	 * 15 dp left margin. A null textStr shows "empty" and a null remarkTxt shows nothing. The row
	 * comes back with LinearLayout params, ready for a vertical panel such as the fast-pay one.
	 */
	private View buildIconLabelRow(Drawable iconDrawable, String textStr,
			String remarkTxt) {
		String payLable = "empty";

		if (textStr != null) {
			payLable = textStr;
		}
		String remark = "";
		if (remarkTxt != null) {
			remark = remarkTxt;
		}
		ImageView iView = new ImageView(this.activity);
		iView.setImageDrawable(iconDrawable);
		iView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0,
				ViewUtils.dpToPx(this.activity, 5.0F), 0);
		// Ids 1, 2 and 3 must stay distinct inside rl for the RIGHT_OF chain to resolve.
		iView.setId(1);
		iView.setScaleType(ImageView.ScaleType.CENTER);
		TextView textView = new TextView(this.activity);
		textView.setText(payLable);
		textView.setTextSize(2, 12.0F);
		textView.setTextColor(Color.parseColor("#919191"));
		textView.setPadding(ViewUtils.dpToPx(this.activity, 5.0F), 0, ViewUtils.dpToPx(
				this.activity, 5.0F), 0);
		textView.setId(2);

		TextView textView11 = new TextView(this.activity);
		textView11.setText(remark);
		textView11.setTextSize(2, 12.0F);
		textView11.setTextColor(Color.parseColor("#919191"));
		textView11.setId(3);

		RelativeLayout rl = new RelativeLayout(this.activity);
		rl.setBackgroundColor(0);
		rl.setId(5);

		RelativeLayout.LayoutParams rул1 = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(this.activity, 30),
				ViewUtils.dpToPx(this.activity, 30));
		rl.addView(iView, rул1);
		rул1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rул1.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout.LayoutParams rл2 = new RelativeLayout.LayoutParams(-2,
				-2);
		rл2.addRule(RelativeLayout.CENTER_VERTICAL);
		rл2.addRule(RelativeLayout.RIGHT_OF, iView.getId());
		rl.addView(textView, rл2);

		RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(-2,
				-2);
		remarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		remarkParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		rl.addView(textView11, remarkParams);

		RelativeLayout labelRow = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams labelRowParams = new RelativeLayout.LayoutParams(-1,
				ViewUtils.dpToPx(this.activity, 30.0F));
		labelRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelRow.addView(rl, labelRowParams);

		RelativeLayout.LayoutParams rл5 = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(this.activity, 35),
				ViewUtils.dpToPx(this.activity, 35));
		rл5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rл5.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 30.0F));
		int j8 = ViewUtils.dpToPx(this.activity, 15);
		localLayoutParams8.setMargins(j8, 0, 0, 0);
		labelRow.setLayoutParams(localLayoutParams8);

		return labelRow;
	}

	/**
	 * 2 dp divider drawn with top_line.9.png and inset 15 dp on both sides in either orientation.
	 * It carries LinearLayout params, so its parent must be a LinearLayout.
	 */
	private View buildTopLine() {
		View topLine = new View(this.activity);
		LinearLayout.LayoutParams topLine3 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 2.0F));
		 boolean isLand = false;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		if (isLand) {
		}

		int j14 = ViewUtils.dpToPx(this.activity, 15.0F);

		topLine3.setMargins(j14, 0, j14, 0);

		topLine.setLayoutParams(topLine3);
		Drawable topLineDrawable = this.resources.getDrawable("top_line.9.png");
		topLine.setBackgroundDrawable(topLineDrawable);
		return topLine;
	}

	/**
	 * Same as buildTopLine except for the side inset, which is 26 dp in landscape and 15 dp in
	 * portrait.
	 */
	private View buildTopLineInset() {
		View topLine = new View(this.activity);
		LinearLayout.LayoutParams topLine3 = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 2.0F));
		boolean isLand = false;
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLand = true;
		}else{
			isLand= false;
		}
		int j14 = 0;
		if (isLand) {
			j14 = ViewUtils.dpToPx(this.activity, 26.0F);
		} else {
			j14 = ViewUtils.dpToPx(this.activity, 15.0F);
		}
		topLine3.setMargins(j14, 0, j14, 0);

		topLine.setLayoutParams(topLine3);
		Drawable topLineDrawable = this.resources.getDrawable("top_line.9.png");
		topLine.setBackgroundDrawable(topLineDrawable);
		return topLine;
	}

	// Keeps only digits and dots of the shown text; falls back to paramFloat if that is no number.
	private static float parseAmount(float paramFloat,
			TextView paramTextView) {
		// paramTextView must be non-null. Example: " 30.00元" is reduced to "30.00" and returns
		// 30.0, and "10.0元" from a dropdown entry returns 10.0.
		String str1 = paramTextView.getText().toString();

		// This character class matches anything that is neither a digit nor a dot, and replaceAll
		// removes every such character.
		String temp = "[^\\d\\.]";

		String str2 = str1.replaceAll(temp, "");

		// Text with no digits, or with more than one dot such as "1.2.3", makes parseFloat throw.
		// The stack trace is printed and paramFloat comes back unchanged.
		try {
			paramFloat = Float.parseFloat(str2);
		} catch (NumberFormatException localNumberFormatException) {
			localNumberFormatException.printStackTrace();
		}
		return paramFloat;
	}

	/**
	 * Instance shorthand for ViewUtils.dpToPx using this builder's activity.
	 */
	private int dpToPx(float paramFloat) {
		return ViewUtils.dpToPx(this.activity, paramFloat);
	}

	/**
	 * 52 dp title bar with a back icon at the bottom left and the title centred at the bottom,
	 * using the same 9 dp and 12 dp bottom offsets as the exit title row. The back icon receives a
	 * CloseClickListener built with this builder.
	 */
	private View buildBackTitleBar(String titleStr) {
		RelativeLayout titleBar = new RelativeLayout(this.activity);
		titleBar.setPadding(ViewUtils.dpToPx(this.activity, 15.0F), 0, ViewUtils.dpToPx(
				this.activity, 15.0F), 0);

		ImageView backIcon = new ImageView(this.activity);
	
		
		Drawable backDrawable = createStateDrawable("icon_back.png",
				"icon_back_press.png");
		backIcon.setImageDrawable(backDrawable);

		TextView titleView = new TextView(this.activity);
		titleView.setText(titleStr);
		titleView.setTextSize(2, 16.0F);
		int i2 = Color.parseColor("#333333");
		titleView.setTextColor(i2);
		
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(-1, 
				ViewUtils.dpToPx(this.activity, 52.0F)));

		RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
				ViewUtils.dpToPx(this.activity, 30.0F), 
				ViewUtils.dpToPx(this.activity, 30.0F));

		rll2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rll2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rll2.setMargins(0, 0, 0, ViewUtils.dpToPx(this.activity, 9.0F));
		titleBar.addView(backIcon, rll2);
		RelativeLayout.LayoutParams rll3 = new RelativeLayout.LayoutParams(-2, -2);
		rll3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rll3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rll3.setMargins(0, 0, 0, ViewUtils.dpToPx(this.activity, 12.0F));
		titleBar.addView(titleView, rll3);

		backIcon.setOnClickListener(new CloseClickListener(this));
		return titleBar;
	}

	/**
	 * Builds a two-image StateListDrawable from drawable names loaded through resources. States
	 * are matched in the order added, so pressed-and-enabled must come first. The empty state set
	 * matches anything, so it goes last as the fallback to the normal image.
	 */
	private StateListDrawable createStateDrawable(String file1, String file2) {
		StateListDrawable paramStateListDrawable = new StateListDrawable();
		Drawable normal = this.resources.getDrawable(file1);
		Drawable press = this.resources.getDrawable(file2);
		
		paramStateListDrawable.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, press);
		paramStateListDrawable.addState(
				new int[] { android.R.attr.state_enabled }, normal);
		paramStateListDrawable.addState(new int[0], normal);
		return paramStateListDrawable;
	}

	/**
	 * Builds a ColorStateList from four colours. paramInt2 is used for pressed and enabled,
	 * paramInt3 for enabled and focused or focused alone, paramInt1 for enabled and as the final
	 * fallback, and paramInt4 for window focused. The first matching entry wins, so an enabled,
	 * focused view gets paramInt3. With the dropdown's arguments, only pressed differs: #eb7421
	 * against #333333.
	 */
	private static ColorStateList createTextColors(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		int[] arrayOfInt = { paramInt2, paramInt3, paramInt1, paramInt3,
				paramInt4, paramInt1 };
		int[][] arrayOfInt1 = {
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled },
				new int[] { android.R.attr.state_enabled,
						android.R.attr.state_focused },
				new int[] { android.R.attr.state_enabled },
				new int[] { android.R.attr.state_focused },
				new int[] { android.R.attr.state_window_focused },
				new int[0] };
		ColorStateList localColorStateList = new ColorStateList(arrayOfInt1,
				arrayOfInt);
		return localColorStateList;
	}
	
	/**
	 * Payment callback that createFastPayDialog stores in payCallback. It declares a plain onPay
	 * and an onPayAmount that carries a float amount.
	 */
	public interface PayCallback
	  {
	    public abstract void onPay();
	    
	    public abstract void onPayAmount(float amount);
	  }
}
