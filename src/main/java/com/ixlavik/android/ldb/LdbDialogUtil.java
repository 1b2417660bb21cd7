/*
 * Builds payment dialogs entirely in code: a loading screen, a balance-and-result screen, and an
 * insufficient-balance screen whose two-column grid offers Alipay and Ylpay, using images and
 * strings loaded through ResourceManager. Each public static create*Dialog makes a fresh instance,
 * fills its price, balance or listener fields, assembles a view tree and returns a sized Dialog
 * from showDialogByPixels without calling show(). createNoMoneyDialog also stores the caller's
 * params and PayCallback in static fields that the order callbacks read and extend. payWithAlipay
 * and payWithYlpay pass those params to a payment plugin and relay its outcome to that callback.
 */
package com.ixlavik.android.ldb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.JsonModel;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LdbDialogUtil {
	
	private static final String TAG = "ldbDialogUtil";
	/**
	 * Method ids that tag each ChargeMethod and prefix the drawableNames keys, so 31 + "bg" gives
	 * "31bg" and 44 + "icon" gives "44icon".
	 */
	private static final int ALIPAY_METHOD_ID = 31;
	private static final int YLPAY_METHOD_ID = 44;
	
	/**
	 * Context for every view, toast and dp conversion built by this instance; set once in the
	 * constructor.
	 */
	Activity activity = null;
	
	private ResourceManager resourceManager = null;
	/**
	 * Maps keys of the form id+"bg", id+"icon" and id+"color" to asset file names or hex colour
	 * strings; getIconDrawable and ChargeMethodAdapter.getView build those keys from
	 * ChargeMethod.identifier.
	 */
	private HashMap<String, String> drawableNames = null;
	/**
	 * Grid entries in display order, Alipay first; with two columns both fit in one row.
	 */
	List<ChargeMethod> chargeMethods = null;
	
	private String balance;
	private float price;
	/**
	 * Amount still owed, computed only by createNoMoneyDialog; the views format it with two
	 * decimals and the order callbacks send it as the "price" parameter. It stays 0 on instances
	 * built by the other factories.
	 */
	float shortfall;
	
	/**
	 * Written by CreateOrderCallback from the reply's trans_id.
	 */
	String orderId = null;
	
	/**
	 * Registers the asset folders and commits them, then fills drawableNames and chargeMethods
	 * with the same entries initDrawableNames and initChargeMethods build. Every create*Dialog
	 * factory calls this, so each dialog gets its own resource manager, maps and grid list.
	 */
	private LdbDialogUtil(Activity activity_){
		this.activity = activity_;
		this.resourceManager = new ResourceManager(this.activity);
		resourceManager.addDrawablePath("ixlavik/resouce", "drawable");
		resourceManager.addDrawablePath("ixlavik/resouce/ldb", "drawable");
		resourceManager.addStringPath("ixlavik/resouce/ldb", "string", "values.xml");
		
		// All paths are registered before this commit and every lookup comes after it, starting
		// with the display names read just below.
		resourceManager.commit();
		this.pluginManager = PluginManager.getInstance(activity);
		this.drawableNames = new HashMap<String, String>();
		
		// These literal keys equal ALIPAY_METHOD_ID + "bg" and YLPAY_METHOD_ID + "bg", the form
		// getView looks up.
		drawableNames.put("31bg", "icon_alipay_bg.9.png");
		drawableNames.put("44bg", "icon_yl_bg.9.png");
		
		drawableNames.put("31icon", "alipay_icon.png");
		drawableNames.put("44icon", "yl_icon.png");
		
		// These hex strings go straight to Color.parseColor in getView, which has no fallback for
		// a missing colour key.
		drawableNames.put(ALIPAY_METHOD_ID + "color", "#ef7d20");
		drawableNames.put(YLPAY_METHOD_ID + "color", "#023c83");
		
		ChargeMethod alipay = new ChargeMethod();
		alipay.identifier = ALIPAY_METHOD_ID;
		alipay.name = getResourceString("tips_alipay_text");
		
		ChargeMethod ylpay = new ChargeMethod();
		ylpay.identifier = YLPAY_METHOD_ID;
		ylpay.name = getResourceString("tips_ylpay_text");
		
		chargeMethods = new ArrayList<ChargeMethod>();
		
		// Insertion order is grid order: Alipay at position 0, Ylpay at 1.
		chargeMethods.add(alipay);
		chargeMethods.add(ylpay);
	}
	
	private String getResourceString(String name){
		return resourceManager.getString(name);
	}
	
	/**
	 * Replaces chargeMethods with a new two-entry list; an adapter built earlier still holds the
	 * old list and keeps showing it.
	 */
	private void initChargeMethods() {
		ChargeMethod alipay = new ChargeMethod();
		alipay.identifier = ALIPAY_METHOD_ID;
		alipay.name = getResourceString("tips_alipay_text");
		
		ChargeMethod ylpay = new ChargeMethod();
		ylpay.identifier = YLPAY_METHOD_ID;
		ylpay.name = getResourceString("tips_ylpay_text");
		
		chargeMethods = new ArrayList<ChargeMethod>();
		
		chargeMethods.add(alipay);
		chargeMethods.add(ylpay);
	}

	/**
	 * Builds the title bar, a divider and a spinner beside the status text, the same tree
	 * createLoadingView returns, then sizes the dialog 400 by 300 dp in landscape and 320 by 230
	 * dp otherwise. The new instance has no price, balance or listener, and payParams and
	 * resultCallback are left as they were.
	 */
	public static Dialog createLoadingDialog(Activity activity){
		LdbDialogUtil dialogUtil = new LdbDialogUtil(activity);
		LinearLayout layout = new LinearLayout(dialogUtil.activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(dialogUtil.createTitleBar("乐逗币支付"));
		layout.addView(dialogUtil.createDivider());
		
		ProgressBar progress = new ProgressBar(dialogUtil.activity);
		
		// 采用帧动画实现旋转效果
		AnimationDrawable drawable = new AnimationDrawable();
		// Twelve frames at 100 ms each make a 1.2 second cycle, which setOneShot(false) repeats.
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_01.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_02.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_03.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_04.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_05.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_06.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_07.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_08.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_09.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_10.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_11.png"), 100);
		drawable.addFrame(dialogUtil.resourceManager.getDrawable("load_12.png"), 100);
		drawable.setOneShot(false);
		// The animation is the bar's background and starts at once; the bar's own drawables are
		// made transparent next, so only these frames show.
		progress.setBackgroundDrawable(drawable);
		drawable.start();
		
		//去掉默认背景图
        progress.setProgressDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		progress.setIndeterminateDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		
		RelativeLayout container = new RelativeLayout(dialogUtil.activity);
		
		RelativeLayout content = new RelativeLayout(dialogUtil.activity);
		
		// The spinner is a fixed 16 by 16 dp square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(dialogUtil.activity, 16),
				ViewUtil.dip2px(dialogUtil.activity, 16));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Id 1 must match the RIGHT_OF rule on the text view below; it only needs to be unique
		// inside content.
		progress.setId(1);
		content.addView(progress, params);
		
		TextView text = new TextView(dialogUtil.activity);
		text.setText("支付确认中...");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#ff333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(dialogUtil.activity, 5);
		content.addView(text, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.bottomMargin = ViewUtil.dip2px(dialogUtil.activity, 15);
		container.addView(content, params);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// FILL_PARENT equals MATCH_PARENT, so the container takes the space left below the title
		// bar and divider.
		layout.addView(container, linearLayoutParams);
    	
		// setupDialog makes the window itself transparent, so this nine-patch gives the dialog its
		// visible edge.
		layout.setBackgroundDrawable(dialogUtil.resourceManager.getDrawable("centerdialog_bg.9.png"));
		
		// Orientation is read once while building, so the dialog keeps this size after the device
		// rotates.
		boolean landscape = dialogUtil.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;		    
	    if(landscape){
	    	// Both numbers pass through dip2px in showDialogByPixels: 400 by 300 at density 2.0
	    	// becomes an 800 by 600 px window.
	    	return dialogUtil.showDialogByPixels(activity, layout, 400, 300);
	    } else {
	    	return dialogUtil.showDialogByPixels(activity, layout, 320, 230);
	    }
	}
	
	/**
	 * Builds the balance line, a line stating how many coins were paid, and a button wired to
	 * CloseClickListener, in a 320 by 205 dp dialog. It stores ldbDialogListener in the listener
	 * field, the only place that field is set, and leaves payParams and resultCallback untouched.
	 */
	public static Dialog createBalanceDialog(Activity activity, DialogListener ldbDialogListener, float price, String balance){
		LdbDialogUtil dialogUtil = new LdbDialogUtil(activity);
		dialogUtil.balance = balance;
		dialogUtil.price = price;
		dialogUtil.listener = ldbDialogListener;
		// balance must not be null: its length bounds the spans below, so a null throws
		// NullPointerException there.
		String balanceText = dialogUtil.balance;
		
		
		LinearLayout layout = new LinearLayout(dialogUtil.activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(dialogUtil.createTitleBar("乐逗币支付"));
		boolean landscape = dialogUtil.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		RelativeLayout container = new RelativeLayout(dialogUtil.activity);
		// The panel background comes from ViewUtil, while the outer centerdialog_bg image is set
		// on the whole layout further down.
		container.setBackgroundDrawable(ViewUtil.createPanelBackground());
		
		TextView balanceTip = new TextView(dialogUtil.activity);
		balanceTip.setId(1);
		balanceTip.setText("乐逗币余额：");
		balanceTip.setGravity(Gravity.CENTER);
		balanceTip.setTextColor(Color.parseColor("#919191"));
		balanceTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout balanceLayout = new RelativeLayout(dialogUtil.activity);
		// balanceLayout carries id 3, which payLayout's BELOW rule refers to; the payTip id 3 set
		// later sits inside payLayout, not beside it in container, so the two do not clash.
		balanceLayout.setId(3);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		if(landscape){
			params.leftMargin = ViewUtil.dip2px(dialogUtil.activity, 24);
		} else {
			params.leftMargin = ViewUtil.dip2px(dialogUtil.activity, 15);
		}
		balanceLayout.addView(balanceTip, params);
		
		TextView balanceNumTxt = new TextView(dialogUtil.activity);
		
		SpannableString balanceNumSpan = new SpannableString(balanceText + " 乐逗币");
		// The two spans share one colour, so number and suffix look alike; for balance "12" the
		// first covers characters 0 to 6 and the second 2 to 6, the suffix being four characters
		// including its leading space.
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, (balanceText.length() + " 乐逗币".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), balanceText.length(), balanceNumSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumTxt.setText(balanceNumSpan);
		
		balanceNumTxt.setGravity(Gravity.CENTER);
		balanceNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(dialogUtil.activity, 5);
		balanceLayout.addView(balanceNumTxt, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtil.dip2px(dialogUtil.activity, 30));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The balance row is 30 dp high and pinned to the top of the panel.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(balanceLayout, params);
		
		
		RelativeLayout payLayout = new RelativeLayout(dialogUtil.activity);
		payLayout.setId(4);
		
		TextView payTip = new TextView(dialogUtil.activity);
		payTip.setId(3);
		// The cast truncates toward zero, so a price of 6.9 shows as 6; the span offsets use
		// priceStr's length, so for "6" the accent colour and 1.2x size cover only character 2,
		// right after the two-character prefix.
		String priceStr = (int)price + "";
		SpannableString priceStrSpan = new SpannableString("支付" + priceStr + "个乐逗币成功");
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new RelativeSizeSpan(1.2f), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("支付".length() + priceStr.length()), priceStrSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		payTip.setText(priceStrSpan);
		payTip.setGravity(Gravity.CENTER);
		payTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payLayout.addView(payTip, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BELOW 3 places payLayout under balanceLayout with a 15 dp gap.
		params.addRule(RelativeLayout.BELOW,3);
		params.topMargin = ViewUtil.dip2px(dialogUtil.activity, 15);
		container.addView(payLayout, params);
		
		Button enterRecharge = new Button(dialogUtil.activity);
		enterRecharge.setText("返回游戏");
		enterRecharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		enterRecharge.setTextColor(Color.parseColor("#ffffffff"));
		enterRecharge.setBackgroundDrawable(dialogUtil.createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));
		
		params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(dialogUtil.activity, 210), ViewUtil.dip2px(dialogUtil.activity, 37));
		// BELOW 4 keeps the 210 by 37 dp button 30 dp under payLayout.
		params.addRule(RelativeLayout.BELOW,4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = ViewUtil.dip2px(dialogUtil.activity, 30);
		// CloseClickListener is given this instance, whose listener field was filled from the
		// caller above.
		enterRecharge.setOnClickListener(new CloseClickListener(dialogUtil));
		container.addView(enterRecharge, params);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(container, linearLayoutParams);
		layout.setBackgroundDrawable(dialogUtil.resourceManager.getDrawable("centerdialog_bg.9.png"));
		
	    // Both orientations use 320 by 205 dp.
	    if(landscape){
	    	return dialogUtil.showDialogByPixels(activity, layout, 320, 205);
	    } else {
	    	return dialogUtil.showDialogByPixels(activity, layout, 320, 205);
	    }
	}
	
	/**
	 * Starts the insufficient-balance flow: stores params and dialogResultCallback in the static
	 * fields, works out the shortfall, and builds a panel with the price, the amount still owed
	 * and the charge-method grid. params must hold "price" as a Float and "balance" as a String or
	 * null; a missing price throws NullPointerException when unboxed, and a non-numeric balance
	 * throws NumberFormatException from Float.valueOf.
	 */
	public static Dialog createNoMoneyDialog(Activity activity, HashMap<String, Object> params, PayCallback dialogResultCallback) {

		LogUtil.d(TAG, "PayNoMoneyDialog...");
		LdbDialogUtil dialogUtil = new LdbDialogUtil(activity);
		LogUtil.d(TAG, "getPayNoMoneyDialog LdbDialogUtil = " +dialogUtil);
		
		// Both statics are overwritten on every call, so the latest dialog decides which map and
		// callback any later order reply uses. The caller's map is kept by reference and later
		// gains order.id, methodid, price and pay_from.
		payParams = params;
		resultCallback = dialogResultCallback;
		
		dialogUtil.balance = (String) params.get("balance");
		// The cast needs a Float; an Integer or Double stored under "price" throws
		// ClassCastException.
		dialogUtil.price = (Float) params.get("price");
		LogUtil.d(TAG, "getPayNoMoneyDialog balance=" + params.get("balance") + ",price=" + dialogUtil.price);
		// A null or negative balance means the whole price is owed; otherwise shortfall = price -
		// balance, so price 10 with balance "3.5" gives 6.5, and a balance above the price gives a
		// negative value.
		if(dialogUtil.balance == null || Float.valueOf(dialogUtil.balance) < 0){
			LogUtil.d(TAG, "getPayNoMoneyDialog balance == null or balance < 0");
			dialogUtil.shortfall = dialogUtil.price;
		} else {
			dialogUtil.shortfall = dialogUtil.price - Float.valueOf(dialogUtil.balance);
		}
		
		LinearLayout layout = new LinearLayout(dialogUtil.activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(dialogUtil.createTitleBar("乐逗币支付"));
		
		String balance = dialogUtil.balance;
		
    	LinearLayout nomoneylayout = new LinearLayout(dialogUtil.activity);
    	nomoneylayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	nomoneylayout.setOrientation(LinearLayout.VERTICAL);
		
    	nomoneylayout.setBackgroundDrawable(ViewUtil.createPanelBackground());
    	
		TextView payCount = new TextView(dialogUtil.activity);
		payCount.setTextColor(Color.parseColor("#919191"));
		payCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The shown price has two decimals, while the span boundary below is measured on
		// String.valueOf(price): for 6.5 the text is "6.50" but the boundary falls after "6.5".
		// Both later spans use the same colour, so number and unit render alike either way.
		SpannableString priceStr = new SpannableString("支付金额:" + String.format("%.2f", dialogUtil.price) + "元");
		
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付金额:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), "支付金额:".length(), ("支付金额:".length() + String.valueOf(dialogUtil.price).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), ("支付金额:".length() + String.valueOf(dialogUtil.price).length()), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		payCount.setText(priceStr);
		LinearLayout.LayoutParams paylayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewUtil.dip2px(dialogUtil.activity, 30));
		paylayout.leftMargin =  ViewUtil.dip2px(dialogUtil.activity, 20);
		payCount.setLayoutParams(paylayout);
		payCount.setGravity(Gravity.CENTER_VERTICAL);
		
		
		TextView needCharge = new TextView(dialogUtil.activity);
		needCharge.setTextColor(Color.parseColor("#919191"));
		needCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LogUtil.d(TAG, "LDB price:" + dialogUtil.price + ",balance:" + balance);
		// Here the span length comes from shortfallStr itself, so the accent colour covers exactly
		// the formatted number: 6.5 becomes "6.50", coloured from character 10 to 14 after the
		// ten-character label.
		String shortfallStr = String.format("%.2f", dialogUtil.shortfall);
		SpannableString needChargeStr = new SpannableString("余额不足,还需充值：" + shortfallStr + "元");
		
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "余额不足,还需充值：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "余额不足,还需充值：".length(), ("余额不足,还需充值：".length() + shortfallStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("余额不足,还需充值：".length() + shortfallStr.length()), needChargeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		needCharge.setText(needChargeStr);
		LinearLayout.LayoutParams needlayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewUtil.dip2px(dialogUtil.activity, 44));
		needlayout.leftMargin =  ViewUtil.dip2px(dialogUtil.activity, 20);
		needCharge.setLayoutParams(needlayout);
		needCharge.setGravity(Gravity.CENTER_VERTICAL);
		
		nomoneylayout.addView(payCount);
		//分割线
		nomoneylayout.addView(dialogUtil.createDivider());
		nomoneylayout.addView(needCharge);
		//分割线
		nomoneylayout.addView(dialogUtil.createDivider());
		
		LinearLayout gridPanel = new LinearLayout(dialogUtil.activity);
		gridPanel.setOrientation(LinearLayout.VERTICAL);
		gridPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		GridView lebiGv = new GridView(dialogUtil.activity);
		
        // 86 dp equals two 37 dp cells plus the 12 dp vertical gap, so two rows fit without
        // scrolling; the current two methods fill one.
        LinearLayout.LayoutParams paymentGvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewUtil.dip2px(dialogUtil.activity, 86));
        paymentGvParams.topMargin = ViewUtil.dip2px(dialogUtil.activity, 24);
        paymentGvParams.leftMargin = ViewUtil.dip2px(dialogUtil.activity, 15);
        paymentGvParams.rightMargin = ViewUtil.dip2px(dialogUtil.activity, 15);
        lebiGv.setPadding(0, 0, 0, 0);
        lebiGv.setLayoutParams(paymentGvParams);
        lebiGv.setNumColumns(2);
        lebiGv.setHorizontalSpacing(ViewUtil.dip2px(dialogUtil.activity, 15));
        lebiGv.setVerticalSpacing(ViewUtil.dip2px(dialogUtil.activity, 12));
        
        // The discount defaults to "0" and is taken only from key "132" of the map stored under
        // "discount"; the adapter uses it solely to decide whether a badge is drawn. The casts
        // assume a HashMap of Strings there.
        String discount = "0";
        if(payParams.containsKey("discount")){
        	HashMap<String, String> discounts = (HashMap<String, String>) payParams.get("discount");
        	if(discounts != null && discounts.containsKey("132")){
        		discount = (String) discounts.get("132");
        	}
        }
        
        // dialogUtil.new is required because ChargeMethodAdapter is an inner class that uses this
        // instance's dpToPx, getIconDrawable, resourceManager and drawableNames.
        lebiGv.setAdapter(dialogUtil.new ChargeMethodAdapter(dialogUtil.activity,dialogUtil.chargeMethods, discount));
        // itemClickListener is created by the field initializer with this instance, so it exists
        // before the constructor body runs and is shared by every grid this instance builds.
        lebiGv.setOnItemClickListener(dialogUtil.itemClickListener);
        // A transparent selector hides the default press highlight, leaving each cell's own
        // background as the only visual.
        lebiGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPanel.addView(lebiGv);
        
        
        nomoneylayout.addView(gridPanel);
    
    	
		LogUtil.d(TAG, "createLebipayContent = " +nomoneylayout);
		
		layout.addView(nomoneylayout);
		layout.setBackgroundDrawable(dialogUtil.resourceManager.getDrawable("centerdialog_bg.9.png"));
		
		LogUtil.d(TAG, "getPayNoMoneyDialog nomoneylayout = " + layout);
		
	    boolean landscape = dialogUtil.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;		    
	    if(landscape){
	    	return dialogUtil.showDialogByPixels(activity, layout, 320, 205);
	    } else {
	    	return dialogUtil.showDialogByPixels(activity, layout, 320, 205);
	    }
			
	}

	/**
	 * Creates the dialog through setupDialog, which also replaces the static dialog field, then
	 * converts both sizes with dip2px and writes them to the window: 320 by 205 at density 2.0
	 * gives 640 by 410 px. The returned dialog is not yet shown.
	 */
	private Dialog showDialogByPixels(Activity activity, View v, int widthPixels, int heightPixels){
		this.setupDialog(activity, v);
		
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		
		params.height = ViewUtil.dip2px(this.activity, heightPixels);
		params.width = ViewUtil.dip2px(this.activity, widthPixels);
		
		// Dims what lies behind the window at the window's existing dimAmount; showScaledDialog
		// sets 0.8 explicitly.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// setAttributes applies the changed width and height to the window.
		dialog.getWindow().setAttributes(params);
		
		return dialog;
	}
	
	/**
	 * Builds the same tree as createLoadingDialog but returns the view instead of a sized dialog.
	 */
	private View createLoadingView(){
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(this.createTitleBar("乐逗币支付"));
		layout.addView(this.createDivider());
		
		ProgressBar progress = new ProgressBar(activity);
		
		// 采用帧动画实现旋转效果
		AnimationDrawable drawable = new AnimationDrawable();
		drawable.addFrame(this.resourceManager.getDrawable("load_01.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_02.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_03.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_04.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_05.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_06.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_07.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_08.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_09.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_10.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_11.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_12.png"), 100);
		drawable.setOneShot(false);
		progress.setBackgroundDrawable(drawable);
		drawable.start();
		
		//去掉默认背景图
		progress.setProgressDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		progress.setIndeterminateDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		
		RelativeLayout container = new RelativeLayout(this.activity);
		
		RelativeLayout content = new RelativeLayout(activity);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(this.activity, 16),
				ViewUtil.dip2px(this.activity, 16));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		progress.setId(1);
		content.addView(progress, params);
		
		TextView text = new TextView(this.activity);
		text.setText("支付确认中...");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#ff333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(this.activity, 5);
		content.addView(text, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.bottomMargin = ViewUtil.dip2px(this.activity, 15);
		container.addView(content, params);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(container, linearLayoutParams);
		
		layout.setBackgroundDrawable(this.resourceManager.getDrawable("centerdialog_bg.9.png"));
		
		return layout;
	}
	
	/**
	 * Same layout as the one createNoMoneyDialog builds inline, but it reads price, shortfall and
	 * balance from this instance and neither stores params nor computes the shortfall; on an
	 * instance from another factory shortfall is still 0 and shows as "0.00".
	 */
	private View createNoMoneyView() {

		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(this.createTitleBar("乐逗币支付"));
		
		String balance = this.balance;
		
    	LinearLayout nomoneylayout = new LinearLayout(this.activity);
    	nomoneylayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	nomoneylayout.setOrientation(LinearLayout.VERTICAL);
		
    	nomoneylayout.setBackgroundDrawable(ViewUtil.createPanelBackground());
    	
		TextView payCount = new TextView(this.activity);
		payCount.setTextColor(Color.parseColor("#919191"));
		payCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		SpannableString priceStr = new SpannableString("支付金额:" + String.format("%.2f", this.price) + "元");
		
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付金额:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), "支付金额:".length(), ("支付金额:".length() + String.valueOf(this.price).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), ("支付金额:".length() + String.valueOf(this.price).length()), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		payCount.setText(priceStr);
		LinearLayout.LayoutParams paylayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, this.dpToPx(30));
		paylayout.leftMargin =  ViewUtil.dip2px(activity, 20);
		payCount.setLayoutParams(paylayout);
		payCount.setGravity(Gravity.CENTER_VERTICAL);
		
		
		TextView needCharge = new TextView(this.activity);
		needCharge.setTextColor(Color.parseColor("#919191"));
		needCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LogUtil.d(TAG, "LDB price:" + this.price + ",balance:" + balance);
		String shortfallStr = String.format("%.2f", this.shortfall);
		SpannableString needChargeStr = new SpannableString("余额不足,还需充值：" + shortfallStr + "元");
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "余额不足,还需充值：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "余额不足,还需充值：".length(), ("余额不足,还需充值：".length() + shortfallStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("余额不足,还需充值：".length() + shortfallStr.length()), needChargeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		needCharge.setText(needChargeStr);
		LinearLayout.LayoutParams needlayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, this.dpToPx(44));
		needlayout.leftMargin =  ViewUtil.dip2px(activity, 20);
		needCharge.setLayoutParams(needlayout);
		needCharge.setGravity(Gravity.CENTER_VERTICAL);
		
		nomoneylayout.addView(payCount);
		nomoneylayout.addView(this.createDivider());
		nomoneylayout.addView(needCharge);
		nomoneylayout.addView(this.createDivider());
		
		LinearLayout gridPanel = new LinearLayout(activity);
		gridPanel.setOrientation(LinearLayout.VERTICAL);
		gridPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		GridView lebiGv = new GridView(activity);
		
        LinearLayout.LayoutParams paymentGvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(86));
        paymentGvParams.topMargin = dpToPx(24);
        paymentGvParams.leftMargin = dpToPx(15);
        paymentGvParams.rightMargin = dpToPx(15);
        lebiGv.setPadding(0, 0, 0, 0);
        lebiGv.setLayoutParams(paymentGvParams);
        lebiGv.setNumColumns(2);
        lebiGv.setHorizontalSpacing(dpToPx(15));
        lebiGv.setVerticalSpacing(dpToPx(12));
		
        String discount = "0";
        // payParams is static, so this reads the map stored by the latest createNoMoneyDialog, or
        // the initial empty map, in which case the discount stays "0".
        if(payParams.containsKey("discount")){
        	HashMap<String, String> discounts = (HashMap<String, String>) payParams.get("discount");
        	if(discounts != null && discounts.containsKey("132")){
        		discount = (String) discounts.get("132");
        	}
        }
        
        // A new adapter over whatever list chargeMethods refers to at this moment.
        lebiGv.setAdapter(new ChargeMethodAdapter(this.activity,chargeMethods, discount));
        lebiGv.setOnItemClickListener(this.itemClickListener);
        lebiGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPanel.addView(lebiGv);
        
        
        nomoneylayout.addView(gridPanel);
    
    	
		LogUtil.d(TAG, "createLebipayContent = " +nomoneylayout);
		
		layout.addView(nomoneylayout);
		layout.setBackgroundDrawable(this.resourceManager.getDrawable("centerdialog_bg.9.png"));
		
		
		return layout;
	}
	
	/**
	 * Same balance-and-result layout as createBalanceDialog, with the balance text passed in and
	 * price read from this instance; balanceNum must not be null because its length bounds the
	 * spans.
	 */
	private View createBalanceView(String balanceNum) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(this.createTitleBar("乐逗币支付"));
		
		
		RelativeLayout container = new RelativeLayout(activity);
		container.setBackgroundDrawable(ViewUtil.createPanelBackground());
		
		TextView balanceTip = new TextView(activity);
		balanceTip.setId(1);
		balanceTip.setText("乐逗币余额：");
		balanceTip.setGravity(Gravity.CENTER);
		balanceTip.setTextColor(Color.parseColor("#919191"));
		balanceTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout balanceLayout = new RelativeLayout(activity);
		balanceLayout.setId(3);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(landscape){
			params.leftMargin = ViewUtil.dip2px(activity, 24);
		} else {
			params.leftMargin = ViewUtil.dip2px(activity, 15);
		}
		balanceLayout.addView(balanceTip, params);
		
		TextView balanceNumTxt = new TextView(activity);
		
		SpannableString balanceNumSpan = new SpannableString(balanceNum + " 乐逗币");
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, (balanceNum.length() + " 乐逗币".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), balanceNum.length(), balanceNumSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumTxt.setText(balanceNumSpan);
		
		balanceNumTxt.setGravity(Gravity.CENTER);
		balanceNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(activity, 5);
		balanceLayout.addView(balanceNumTxt, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.dpToPx(30));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(balanceLayout, params);
		
		RelativeLayout payLayout = new RelativeLayout(activity);
		
		payLayout.setId(4);
		
		TextView payTip = new TextView(activity);
		payTip.setId(3);
		
		// On an instance whose price was never set this shows 0.
		String priceStr = (int)this.price + "";
		SpannableString priceStrSpan = new SpannableString("支付" + priceStr + "个乐逗币成功");
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new RelativeSizeSpan(1.2f), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("支付".length() + priceStr.length()), priceStrSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		payTip.setText(priceStrSpan);
		payTip.setGravity(Gravity.CENTER);
		payTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payLayout.addView(payTip, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,3);
		params.topMargin = ViewUtil.dip2px(this.activity, 15);
		container.addView(payLayout, params);
		
		Button enterRecharge = new Button(activity);
		enterRecharge.setText("返回游戏");
		enterRecharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		enterRecharge.setTextColor(Color.parseColor("#ffffffff"));
		enterRecharge.setBackgroundDrawable(this.createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));
		
		params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(activity, 210), ViewUtil.dip2px(activity, 37));
		params.addRule(RelativeLayout.BELOW,4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = ViewUtil.dip2px(activity, 30);
		enterRecharge.setOnClickListener(new CloseClickListener(this));
		container.addView(enterRecharge, params);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.addView(container, linearLayoutParams);
		
		layout.setBackgroundDrawable(this.resourceManager.getDrawable("centerdialog_bg.9.png"));
		return layout;
	}
	
	/**
	 * The panel part of createBalanceView alone, without the title bar or dialog background,
	 * returned as the RelativeLayout itself.
	 */
	private View createBalanceRootView(String balanceNum) {
		
		RelativeLayout container = new RelativeLayout(activity);
		container.setBackgroundDrawable(ViewUtil.createPanelBackground());
		
		TextView balanceTip = new TextView(activity);
		balanceTip.setId(1);
		balanceTip.setText("乐逗币余额：");
		balanceTip.setGravity(Gravity.CENTER);
		balanceTip.setTextColor(Color.parseColor("#919191"));
		balanceTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout balanceLayout = new RelativeLayout(activity);
		balanceLayout.setId(3);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(landscape){
			params.leftMargin = ViewUtil.dip2px(activity, 24);
		} else {
			params.leftMargin = ViewUtil.dip2px(activity, 15);
		}
		balanceLayout.addView(balanceTip, params);
		
		TextView balanceNumTxt = new TextView(activity);
		
		SpannableString balanceNumSpan = new SpannableString(balanceNum + " 乐逗币");
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, (balanceNum.length() + " 乐逗币".length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), balanceNum.length(), balanceNumSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceNumTxt.setText(balanceNumSpan);
		
		balanceNumTxt.setGravity(Gravity.CENTER);
		balanceNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(activity, 5);
		balanceLayout.addView(balanceNumTxt, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.dpToPx(30));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(balanceLayout, params);
		
		RelativeLayout payLayout = new RelativeLayout(activity);
		
		payLayout.setId(4);
		
		TextView payTip = new TextView(activity);
		payTip.setId(3);
		
		String priceStr = (int)this.price + "";
		SpannableString priceStrSpan = new SpannableString("支付" + priceStr + "个乐逗币成功");
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new RelativeSizeSpan(1.2f), "支付".length(), ("支付".length() + priceStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStrSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("支付".length() + priceStr.length()), priceStrSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		payTip.setText(priceStrSpan);
		payTip.setGravity(Gravity.CENTER);
		payTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payLayout.addView(payTip, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW,3);
		params.topMargin = ViewUtil.dip2px(this.activity, 15);
		container.addView(payLayout, params);
		
		Button enterRecharge = new Button(activity);
		enterRecharge.setText("返回游戏");
		enterRecharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		enterRecharge.setTextColor(Color.parseColor("#ffffffff"));
		enterRecharge.setBackgroundDrawable(this.createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));
		
		params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(activity, 210), ViewUtil.dip2px(activity, 37));
		params.addRule(RelativeLayout.BELOW,4);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = ViewUtil.dip2px(activity, 30);
		enterRecharge.setOnClickListener(new CloseClickListener(this));
		container.addView(enterRecharge, params);
		
		return container;
	}
	
	/**
	 * Replaces drawableNames with the same six entries the constructor writes, keyed from the id
	 * constants; getView reads the field on every call, so a replacement takes effect on the next
	 * redraw.
	 */
	private void initDrawableNames(){
		this.drawableNames = new HashMap<String, String>();
		
		drawableNames.put(ALIPAY_METHOD_ID + "bg", "icon_alipay_bg.9.png");
		drawableNames.put(YLPAY_METHOD_ID + "bg", "icon_yl_bg.9.png");
		
		drawableNames.put(ALIPAY_METHOD_ID + "icon", "alipay_icon.png");
		drawableNames.put(YLPAY_METHOD_ID + "icon", "yl_icon.png");
		
		drawableNames.put(ALIPAY_METHOD_ID + "color", "#ef7d20");
		drawableNames.put(YLPAY_METHOD_ID + "color", "#023c83");
	}
	
	/**
	 * Posts params in the background only when the map is non-empty; a null or empty map returns
	 * at once and callback is never called. uri is appended as a path to the host chosen by
	 * SdkConfig.serverType.
	 */
	public static void postToServer(HashMap<String, Object> params,
			String uri, RequestCallback callback) {
		if(params != null && !params.isEmpty() && params.size() > 0){
			// server types 3 and 4 use the development server
			uri = (SdkConfig.serverType != 3 && SdkConfig.serverType != 4)? ("https://wallet.example/" + uri) : ("https://wallet-dev.example/" + uri);
			RequestExecutor.makeRequestInBackground("POST", uri, params, 0, null, callback);
		}
	}
	
	/**
	 * Checks flag against the bit mask cached under "supported_p_list": any shared bit counts, so
	 * mask 0x6 accepts flag 0x2 but rejects 0x1 and shows a toast. The cache entry must be a Long;
	 * a missing one throws NullPointerException when unboxed.
	 */
	boolean isMethodSupported(long flag){
		long supported = ((Long)IxlavikCache.get().get("supported_p_list")).longValue();
		LogUtil.i(TAG,"Supportmethod = "+supported);	
		LogUtil.i(TAG,"Supportmethod = "+flag);	
		if((supported&flag)!=0L){
			return true;	
		}else{
			Toast.makeText(activity, "不支持该支付方式", Toast.LENGTH_LONG).show();
			return false;	
		}
	}

	/**
	 * Builds just the two-column charge-method grid, sized and wired like the grids in the
	 * no-money views, inside a vertical container; it reads the discount from the static
	 * payParams.
	 */
	private LinearLayout createDiscountGrid(){
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        GridView paymentGv = new GridView(activity);
        LinearLayout.LayoutParams paymentGvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(86));
        paymentGvParams.topMargin = dpToPx(24);
        paymentGvParams.leftMargin = dpToPx(15);
        paymentGvParams.rightMargin = dpToPx(15);
        paymentGv.setPadding(0, 0, 0, 0);
        paymentGv.setLayoutParams(paymentGvParams);
        paymentGv.setNumColumns(2);
        paymentGv.setHorizontalSpacing(dpToPx(15));
        paymentGv.setVerticalSpacing(dpToPx(12));
        
        String discount = "0";
        if(payParams.containsKey("discount")){
        	HashMap<String, String> discounts = (HashMap<String, String>) payParams.get("discount");
            if (discounts != null && discounts.containsKey("132")) {
            	discount = (String) discounts.get("132");
            }
        }
        
        paymentGv.setAdapter(new ChargeMethodAdapter(this.activity,chargeMethods, discount));
        paymentGv.setOnItemClickListener(this.itemClickListener);
        paymentGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        container.addView(paymentGv);
        return container;
    }
	
	/**
	 * Missing keys fall back to "icon_card.png", so an identifier without entries still gets a
	 * background and an icon.
	 */
	private Drawable getIconDrawable(String key) {
        String iconName = this.drawableNames.get(key);
        iconName = (iconName == null) ? "icon_card.png" : iconName;
        return this.resourceManager.getDrawable(iconName);
    }

	/**
	 * Builds the inner panel of the no-money layout without title bar or outer background; balance
	 * is only logged.
	 */
	private View createPaymentView(String balance) {
		LinearLayout container = new LinearLayout(activity);

		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		container.setOrientation(LinearLayout.VERTICAL);

		container.setBackgroundDrawable(ViewUtil.createPanelBackground());
		
		TextView payCount = new TextView(activity);
		payCount.setTextColor(Color.parseColor("#919191"));
		payCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Same two-decimal price text and span boundaries as in createNoMoneyDialog.
		SpannableString priceStr = new SpannableString("支付金额:" + String.format("%.2f", this.price) + "元");
		
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "支付金额:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), "支付金额:".length(), ("支付金额:".length() + String.valueOf(this.price).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), ("支付金额:".length() + String.valueOf(this.price).length()), priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		payCount.setText(priceStr);
		LinearLayout.LayoutParams paylayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, this.dpToPx(30));
		paylayout.leftMargin =  ViewUtil.dip2px(activity, 20);
		payCount.setLayoutParams(paylayout);
		payCount.setGravity(Gravity.CENTER_VERTICAL);
		
		
		TextView needCharge = new TextView(activity);
		needCharge.setTextColor(Color.parseColor("#919191"));
		needCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LogUtil.d(TAG, "LDB price:" + this.price + ",balance:" + balance);
		String shortfallStr = String.format("%.2f", this.shortfall);
		SpannableString needChargeStr = new SpannableString("余额不足,还需充值：" + shortfallStr + "元");
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), 0, "余额不足,还需充值：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), "余额不足,还需充值：".length(), ("余额不足,还需充值：".length() + shortfallStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		needChargeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#919191")), ("余额不足,还需充值：".length() + shortfallStr.length()), needChargeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		needCharge.setText(needChargeStr);
		LinearLayout.LayoutParams needlayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, this.dpToPx(44));
		needlayout.leftMargin =  ViewUtil.dip2px(activity, 20);
		needCharge.setLayoutParams(needlayout);
		needCharge.setGravity(Gravity.CENTER_VERTICAL);
		
		container.addView(payCount);
		container.addView(this.createDivider());
		container.addView(needCharge);
		container.addView(this.createDivider());
		
		LinearLayout gridPanel = new LinearLayout(activity);
		gridPanel.setOrientation(LinearLayout.VERTICAL);
		gridPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		GridView lebiGv = new GridView(activity);
		
        LinearLayout.LayoutParams paymentGvParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(86));
        paymentGvParams.topMargin = dpToPx(24);
        paymentGvParams.leftMargin = dpToPx(15);
        paymentGvParams.rightMargin = dpToPx(15);
        lebiGv.setPadding(0, 0, 0, 0);
        lebiGv.setLayoutParams(paymentGvParams);
        lebiGv.setNumColumns(2);
        lebiGv.setHorizontalSpacing(dpToPx(15));
        lebiGv.setVerticalSpacing(dpToPx(12));
		
        String discount = "0";
        if(payParams.containsKey("discount")){
        	HashMap<String, String> discounts = (HashMap<String, String>) payParams.get("discount");
        	if(discounts != null && discounts.containsKey("132")){
        		discount = (String) discounts.get("132");
        	}
        }
        
        lebiGv.setAdapter(new ChargeMethodAdapter(this.activity,chargeMethods, discount));
        lebiGv.setOnItemClickListener(this.itemClickListener);
        lebiGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPanel.addView(lebiGv);
        
        
        container.addView(gridPanel);
		
		LogUtil.d(TAG, "createLebipayContent = " +container);
		return container;
	}
	
	/**
	 * Builds a 45 dp bar with a 30 dp back image at the bottom left and the title centred, set 10
	 * and 14 dp above the bottom edge. Tapping the image goes to DialogCloseClickListener with
	 * this instance.
	 */
	private View createTitleBar(String title) {
		RelativeLayout titleBar = new RelativeLayout(activity);
		titleBar.setPadding(ViewUtil.dip2px(activity, 15), 0, ViewUtil.dip2px(activity, 15), 0);
		
		ImageView btnBack = new ImageView(activity);
		btnBack.setImageDrawable(createStateDrawable("icon_back.png", "icon_back_press.png"));
		
		TextView titleTxt = new TextView(activity);
		titleTxt.setText(title);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setTextColor(Color.parseColor("#666666"));
		
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.dpToPx(45)));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.dpToPx(30), this.dpToPx(30));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, this.dpToPx(10));
		titleBar.addView(btnBack, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, this.dpToPx(14));
		titleBar.addView(titleTxt, params);
		
		btnBack.setOnClickListener(new DialogCloseClickListener(this));
		
		return titleBar;
	}
	
	/**
	 * A 1 dp line drawn with the top_line nine-patch, inset 12 dp on each side, or 24 dp in
	 * landscape; orientation is read at build time.
	 */
	private View createDivider() {
		View divider = new View(activity);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, this.dpToPx(1));
		int hMargin = ViewUtil.dip2px(activity, 12);
		boolean landscape = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(landscape){
			hMargin = ViewUtil.dip2px(activity, 24);
		}
		dividerParams.setMargins(hMargin, 0, hMargin, 0);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundDrawable(this.resourceManager.getDrawable("top_line.9.png"));
		return divider;
	}
	
	/**
	 * StateListDrawable uses the first matching entry, so pressed-and-enabled must precede
	 * enabled-only; the empty state set last is the fallback for disabled views.
	 */
	private StateListDrawable createStateDrawable(String bgName, String pressBgName) {
		StateListDrawable stateDrawable = new StateListDrawable();
		
		Drawable bgDrawable = this.resourceManager.getDrawable(bgName);
		Drawable ipressDrawable = this.resourceManager.getDrawable(pressBgName);
		
		stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, ipressDrawable);
		stateDrawable.addState(new int[]{android.R.attr.state_enabled}, bgDrawable);
		stateDrawable.addState(new int[]{}, bgDrawable);
		
		return stateDrawable;
	}
	
	/**
	 * Wrapper over ViewUtil.dip2px with this instance's activity; the inner adapter uses it for
	 * cell sizes.
	 */
	private int dpToPx(float dp) {
		return ViewUtil.dip2px(this.activity, dp);
	}
	
	/**
	 * The spinner and status text of the loading layout alone, without title bar, divider or
	 * dialog background.
	 */
	private View createProcessingView() {
		
		ProgressBar progress = new ProgressBar(this.activity);
		
		// 采用帧动画实现旋转效果
		AnimationDrawable drawable = new AnimationDrawable();
		drawable.addFrame(this.resourceManager.getDrawable("load_01.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_02.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_03.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_04.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_05.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_06.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_07.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_08.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_09.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_10.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_11.png"), 100);
		drawable.addFrame(this.resourceManager.getDrawable("load_12.png"), 100);
		drawable.setOneShot(false);
		progress.setBackgroundDrawable(drawable);
		drawable.start();
		
		//去掉默认背景图
		progress.setProgressDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		progress.setIndeterminateDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		
		RelativeLayout container = new RelativeLayout(this.activity);
		
		RelativeLayout content = new RelativeLayout(activity);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(this.activity, 16),
				ViewUtil.dip2px(this.activity, 16));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		progress.setId(1);
		content.addView(progress, params);
		
		TextView text = new TextView(this.activity);
		text.setText("支付确认中...");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#ff333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,1);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ViewUtil.dip2px(this.activity, 5);
		content.addView(text, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.bottomMargin = ViewUtil.dip2px(this.activity, 15);
		container.addView(content, params);
		return container;
	}
	
	
	/**
	 * Sizes the window as fractions of the default display in pixels, truncating: 0.8 wide and 0.5
	 * high on a 1080 by 1920 display gives 864 by 960. It dims the background at 0.8 and, like
	 * showDialogByPixels, returns the dialog without showing it.
	 */
	private Dialog showScaledDialog(Activity activity, View v, float widthPercent, float heightPercent) {
	    this.setupDialog(activity, v);
	    
	    android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	    
	    Display d = activity.getWindowManager().getDefaultDisplay();
	    params.height = (int) (d.getHeight() * heightPercent);
	    params.width = (int) (d.getWidth() * widthPercent);
	    params.dimAmount = 0.8f;
	    
	    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    dialog.getWindow().setAttributes(params);
	    
	    return dialog;
	}
	
	/**
	 * Builds a fresh Dialog and stores it in the static dialog field, so only the latest dialog
	 * from any instance is reachable there. requestWindowFeature must run before setContentView,
	 * as Android requires; the transparent window background lets the panel's nine-patch set the
	 * visible shape.
	 */
	private void setupDialog(Activity activity, View v) {
	    dialog = new Dialog(activity);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setContentView(v);
	    // The dismiss listener receives this instance and fires however the dialog is dismissed.
	    dialog.setOnDismissListener(new DialogCloseListener(this));
	}
	
	/**
	 * Any orientation other than landscape, such as undefined, returns false.
	 */
	private boolean isLandscape() {
		int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}
	
	/**
	 * Starts as an empty map, so until createNoMoneyDialog runs the order callbacks find it empty
	 * and report failure; after that it is the caller's own map, shared by all instances.
	 */
	static HashMap<String,Object> payParams = new HashMap<String,Object>();

	/**
	 * Null until createNoMoneyDialog sets it; every reporting site tests it for null first.
	 */
	static PayCallback resultCallback;
	
    static Dialog dialog = null;
	
	PluginManager pluginManager;
	private AdapterView.OnItemClickListener itemClickListener = new PaymentMethodItemClickListener(this);
	
	/**
	 * Callbacks for the caller of createBalanceDialog, the only method that sets listener.
	 */
	public interface DialogListener{
		public void onPaySuccess();
		public void onCancel();
	}
	
	DialogListener listener = null;
	
	/**
	 * Only identifier and name are set here; the other fields keep default values. getFlagBits
	 * reads flag as hexadecimal, so "1a" gives 26, returns 0 for a null or empty flag, and throws
	 * NumberFormatException for non-hex text.
	 */
	class ChargeMethod extends JsonModel {
		public int identifier;
		public String name;
		public String flag;
		public float default_value;
		public float max_value;
		public float[] support_values;
		public float[] list_values;
		
		private long getFlagBits() {
			return TextUtils.isEmpty(flag) ? 0 : Long.parseLong(flag, 16);
		}
	}
	
	/**
	 * Holds the list it is given by reference, so later reassigning the outer chargeMethods field
	 * does not affect an existing adapter.
	 */
	final class ChargeMethodAdapter extends BaseAdapter {
		private Context context = null;
		private List<ChargeMethod> chargeMethods = null;
		private String discount;
		
		public ChargeMethodAdapter(Context context, List<ChargeMethod> chargeMethods, String discount) {
			this.context = context;
			this.chargeMethods = chargeMethods;
			this.discount = discount;
		}

		/**
		 * Kept as the cell's tag so a recycled cell finds its label directly.
		 */
		final class ViewHolder {
			public TextView label;
		}

		@Override
		public final int getCount() {
			// The count follows the list held here, so the grid shows exactly its entries,
			// currently two.
			return chargeMethods.size();
		}

		@Override
		public final Object getItem(int index) {
			return chargeMethods.get(index);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@Override
		public final View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if(convertView == null) {
				holder = new ViewHolder();
				// Badge side is two thirds of 38 dp in integer math: at density 2.0, 76 * 2 / 3 =
				// 50 px.
				int icon_width = ViewUtil.dip2px(context, 38) * 2 / 3;
				
				FrameLayout layout = new FrameLayout(context);
				// Each cell is 137 by 37 dp; GridView children need AbsListView.LayoutParams.
				layout.setLayoutParams(new AbsListView.LayoutParams(dpToPx(137), dpToPx(37)));
				
				//label
				holder.label = new TextView(context);
				holder.label.setGravity(Gravity.CENTER);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(37));
				params.gravity = Gravity.CENTER;
				layout.addView(holder.label, params);
				
                // Icon
                
                if(!(TextUtils.isEmpty(discount) || "0".equals(discount))){
                	FrameLayout givediscount = new FrameLayout(context);
                	givediscount.setBackgroundDrawable(resourceManager.getDrawable("give_icon.png"));
                	params = new FrameLayout.LayoutParams(icon_width, icon_width);
                	// The badge is an icon_width square in the cell's top-right corner.
                	params.gravity = Gravity.RIGHT | Gravity.TOP;
                	layout.addView(givediscount, params);
                }

				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Background, icon, colour and text are reset on every call, after the create-or-reuse
			// branch, so a recycled cell shows the method at index rather than the one it last
			// held.
			ChargeMethod chargeMethod = chargeMethods.get(index);
			
			// 根据ID显示不同的背景颜色
			convertView.setBackgroundDrawable(getIconDrawable(chargeMethod.identifier + "bg"));
			
			// 根据ID显示不同的图标
			holder.label.setCompoundDrawablesWithIntrinsicBounds(getIconDrawable(chargeMethod.identifier + "icon"), null, null, null);
			// There is no fallback here: an identifier without an id+"color" entry passes null to
			// Color.parseColor, which throws.
			holder.label.setTextColor(Color.parseColor(drawableNames.get(chargeMethod.identifier + "color")));
			
			// 显示名称
			holder.label.setText(chargeMethod.name);

			if(SdkConfig.debug){
				Log.i(TAG,"method.identifier=" + chargeMethod.identifier + ",method.name=" + chargeMethod.name);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Passes params to the plugin and maps its result: status OK calls resultCallback.onSuccess(),
	 * any other status forwards the plugin's own PluginResult to onFailure. Nothing is reported
	 * when resultCallback is null, and the handler runs whenever the plugin invokes it.
	 */
	void payWithAlipay(AbstractPaymentPlugin plugin, HashMap<String, Object> params) {
		plugin.pay(params, new PluginResultHandler() {
			
			@Override
			public void onHandlePluginResult(PluginResult result) {
				PluginResult.Status status = result.getStatus();
				String msg = result.getMessage();
				LogUtil.d(TAG, "LDB alipay onHandlePluginResult status="+status+",msg="+msg);
				
				if(status == PluginResult.Status.OK){
					LogUtil.d(TAG, "LDB from alipay OK");
					if(resultCallback != null){
						resultCallback.onSuccess();
					}
				} else {
					LogUtil.d(TAG, "LDB from alipay ERROR");
					if(resultCallback != null){
						resultCallback.onFailure(result);
					}
				}
			}
		});
	}
	
	/**
	 * Same result mapping as payWithAlipay, without logging the status and message.
	 */
	void payWithYlpay(AbstractPaymentPlugin plugin, HashMap<String, Object> params) {
		plugin.pay(params, new PluginResultHandler() {
			
			@Override
			public void onHandlePluginResult(PluginResult result) {
				PluginResult.Status status = result.getStatus();
				result.getMessage();
				if(status == PluginResult.Status.OK){
					LogUtil.d(TAG, "LDB from ylpay OK");
					if(resultCallback != null){
						resultCallback.onSuccess();
					}
				} else {
					LogUtil.d(TAG, "LDB from ylpay ERROR");
					if(resultCallback != null){
						resultCallback.onFailure(result);
					}
				}
			}
		});
	}
	
}
