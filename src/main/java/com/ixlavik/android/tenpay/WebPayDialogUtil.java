/*
 * Builds a full-window dialog with a web view that loads the payment URL and a slim progress bar
 * below it. Each dialog gets its own helper instance, and that instance holds the state shared by
 * the web view client, the chrome client and the dismiss listener. payStatus starts as CANCEL and
 * switches to OK when a URL containing successUrlMarker is seen; the dismiss listener then
 * delivers it to the result handler. createPayDialog does the whole setup inline, and the private
 * helpers repeat its steps as separate pieces.
 */
package com.ixlavik.android.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.util.LogUtil;

public final class WebPayDialogUtil {
	String logTag = "WebPayDialogUtil";
	private String url;
	private Activity activity = null;
	Dialog dialog = null;
	WebView webView;
	String payFrom = "";
	String orderId = "";
	String methodId = "";
	PluginResultHandler resultHandler;
	/**
	 * Stays CANCEL unless a success URL is seen while a result handler is set, so any other way of
	 * closing the dialog reports cancel.
	 */
	PluginResult.Status payStatus = PluginResult.Status.CANCEL;
	/**
	 * Last URL seen by onUrlChanged. It starts empty so that the first non-null URL counts as a
	 * change.
	 */
	String currentUrl = "";
	/**
	 * Matched with contains, so any URL that includes this text as a substring counts as success.
	 */
	protected CharSequence successUrlMarker = "tenpay_url_success";

	private WebPayDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the dialog without showing it. The Activity supplies the views' context, the
	 * dialog's context and the display size used for the window.
	 */
	public static Dialog createPayDialog(Activity Activity, String url,
			String orderId, String payFrom, PluginResultHandler resultHandler,
			String methodId) {
		WebPayDialogUtil wpd = new WebPayDialogUtil(Activity);
		((WebPayDialogUtil) wpd).url = url;
		((WebPayDialogUtil) wpd).resultHandler = resultHandler;
		((WebPayDialogUtil) wpd).payFrom = payFrom;
		((WebPayDialogUtil) wpd).orderId = orderId;
		((WebPayDialogUtil) wpd).methodId = methodId;

		((WebPayDialogUtil) wpd).webView = new WebView(
				((WebPayDialogUtil) wpd).activity);
		LinearLayout.LayoutParams mWebViewLayout = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

		((WebPayDialogUtil) wpd).webView.loadUrl(((WebPayDialogUtil) wpd).url);
		((WebPayDialogUtil) wpd).webView.requestFocus();
		((WebPayDialogUtil) wpd).webView.setLayoutParams(mWebViewLayout);

		WebSettings ws = ((WebPayDialogUtil) wpd).webView.getSettings();

		// JavaScript is enabled, and with caching off each open fetches the page fresh.
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setPluginState(WebSettings.PluginState.OFF);
		ws.setBuiltInZoomControls(true);

		// 进度条
		ProgressBar pb = new ProgressBar(((WebPayDialogUtil) wpd).activity,
				null, android.R.attr.progressBarStyleHorizontal);
		pb.setMax(100);
		// The default horizontal drawable is rebuilt layer by layer at the same indexes.
		// Background and secondary progress become plain white, and progress becomes a blue fill
		// clipped from the left whose width follows the bar's level.
		LayerDrawable ld = (LayerDrawable) pb.getProgressDrawable();
		Drawable[] drawables = new Drawable[ld.getNumberOfLayers()];
		for (int i = 0; i < ld.getNumberOfLayers(); i++) {
			switch (ld.getId(i)) {
			case android.R.id.background:
				drawables[i] = new ColorDrawable(Color.WHITE);
				break;
			case android.R.id.progress:
				ClipDrawable cd = new ClipDrawable(new ColorDrawable(
						Color.parseColor("#0080FF")), Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				// Copies the current level so the replacement starts at the same fill as the
				// original layer.
				cd.setLevel(ld.getDrawable(i).getLevel());
				drawables[i] = cd;
				break;
			case android.R.id.secondaryProgress:
				drawables[i] = new ColorDrawable(Color.WHITE);
				break;
			default:
				break;
			}
		}
		pb.setProgressDrawable(new LayerDrawable(drawables));

		((WebPayDialogUtil) wpd).webView
				.setWebViewClient(new PayWebViewClient(wpd));
		((WebPayDialogUtil) wpd).webView.setWebChromeClient(new PayWebChromeClient(
				wpd, pb));

		// 布局
		LinearLayout laout = new LinearLayout(
				((WebPayDialogUtil) wpd).activity);
		laout.setOrientation(LinearLayout.VERTICAL);
		laout.setLayoutParams(mWebViewLayout);

		// The web view has weight 1 and takes the remaining height, and the progress bar sits
		// below it.
		laout.addView(((WebPayDialogUtil) wpd).webView); // 添加webview到layout
		laout.addView(pb);

		// 设置全屏，并且半透明
		((WebPayDialogUtil) wpd).dialog = new Dialog(Activity);
		((WebPayDialogUtil) wpd).dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((WebPayDialogUtil) wpd).dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		((WebPayDialogUtil) wpd).dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		((WebPayDialogUtil) wpd).dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((WebPayDialogUtil) wpd).dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		((WebPayDialogUtil) wpd).dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#57000000")));
		((WebPayDialogUtil) wpd).dialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		((WebPayDialogUtil) wpd).dialog.getWindow().setContentView(laout);
		((WebPayDialogUtil) wpd).dialog.setCanceledOnTouchOutside(false); // 点击空白处不取消,否则会每次...

		// 操作回调
		((WebPayDialogUtil) wpd).dialog
				.setOnDismissListener(new PayDismissListener(wpd));

		// 窗口的属性，4个参数最重要，调节透明度等
		WindowManager.LayoutParams lp = ((WebPayDialogUtil) wpd).dialog
				.getWindow().getAttributes();
		// The window is sized to the full default display (the 1.0f factors leave the numbers
		// unchanged), and the area behind it is dimmed at 0.8.
		Display d = Activity.getWindowManager().getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 1.0f);
		lp.width = (int) (d.getWidth() * 1.0f);
		lp.dimAmount = 0.8f;
		((WebPayDialogUtil) wpd).dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((WebPayDialogUtil) wpd).dialog.getWindow().setAttributes(lp);

		// The dismiss listener set above runs on every dismissal, including the back key; only
		// outside touches are blocked.
		return ((WebPayDialogUtil) wpd).dialog;
	}

	/**
	 * Applies the same window setup as createPayDialog to any content view, stores the dialog in
	 * the field and returns it. Width and height come from the full display.
	 */
	private Dialog buildDialog(Activity activity, View orvv,
			float orWidthRatio, float orHeightRatio) {
		dialog = new Dialog(activity);
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#57000000")));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(orvv);
		dialog.setCanceledOnTouchOutside(false); // 点击空白处不取消,否则会每次...

		dialog.setOnDismissListener(new PayDismissListener(this));

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		Display d = activity.getWindowManager().getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 1.0f);
		lp.width = (int) (d.getWidth() * 1.0f);
		lp.dimAmount = 0.8f;

		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * Same setup as buildDialog without the window size and dim settings. The dialog is kept only
	 * in the field.
	 */
	private void setupDialog(Activity activity, View orvv) {
		dialog = new Dialog(activity);
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		dialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#57000000")));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(orvv);
		dialog.setCanceledOnTouchOutside(false); // 点击空白处不取消,否则会每次...

		dialog.setOnDismissListener(new PayDismissListener(this));

	}

	/**
	 * Builds the web view and progress layout from the instance's activity and url, so both must
	 * be set first. It also assigns the webView field, which the success paths later set to null.
	 */
	private View createWebLayout() {
		webView = new WebView(activity);
		LinearLayout.LayoutParams mWebViewLayout = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);

		webView.loadUrl(url);
		webView.requestFocus();
		webView.setLayoutParams(mWebViewLayout);

		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setPluginState(WebSettings.PluginState.OFF);
		ws.setBuiltInZoomControls(true);

		// 进度条
		ProgressBar pb = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		pb.setMax(100);
		LayerDrawable ld = (LayerDrawable) pb.getProgressDrawable();
		Drawable[] drawables = new Drawable[ld.getNumberOfLayers()];
		for (int i = 0; i < ld.getNumberOfLayers(); i++) {
			switch (ld.getId(i)) {
			case android.R.id.background:
				drawables[i] = new ColorDrawable(Color.WHITE);
				break;
			case android.R.id.progress:
				ClipDrawable cd = new ClipDrawable(new ColorDrawable(
						Color.parseColor("#0080FF")), Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				cd.setLevel(ld.getDrawable(i).getLevel());
				drawables[i] = cd;
				break;
			case android.R.id.secondaryProgress:
				drawables[i] = new ColorDrawable(Color.WHITE);
				break;
			default:
				break;
			}
		}
		pb.setProgressDrawable(new LayerDrawable(drawables));

		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this, pb));

		// 布局
		LinearLayout laout = new LinearLayout(activity);
		laout.setOrientation(LinearLayout.VERTICAL);
		laout.setLayoutParams(mWebViewLayout);

		laout.addView(webView); // 添加webview到layout
		laout.addView(pb);
		return laout;
	}

	/**
	 * Acts only when the new URL is non-null and differs from the last one, and it logs the old
	 * URL, not the new one. For example, with currentUrl "" and a page URL, it logs "" and stores
	 * the page URL. A later URL containing the marker then sets OK and dismisses the dialog.
	 */
	void onUrlChanged(String url) {
		if (currentUrl != null && url != null && !currentUrl.equals(url)) { // 改变了
			LogUtil.info(logTag, currentUrl);
			currentUrl = url;

			if (currentUrl != null) {
				if (currentUrl.contains(successUrlMarker)) {
					webView = null;
					if (resultHandler != null) {
						payStatus = PluginResult.Status.OK;
					}
					// Requires dialog to be set. The result reaches the handler through
					// PayDismissListener, not here.
					dialog.dismiss();
					return;
				}
			}
		}
	}

}
