/*
 * Shows HTML help text in a non-cancelable dialog made of a title bar above a WebView area. The
 * constructor builds the layout once and uses addWebView to create and attach the WebView. Callers
 * then use setTitleText and showHtml, which rely on the titleBar and webView fields the
 * constructor sets. Link taps and load errors go to a WebDialogClient that holds this dialog,
 * reads its tag for logging and calls postToast, which hops to the main thread so a toast can be
 * raised from any thread.
 */
package com.dornero.android.online.service.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

/**
 * 帮助弹框
 * 
 */
public final class HelpDialog extends Dialog {
	/**
	 * Log tag that WebDialogClient reads for each of its log calls.
	 */
	String tag = "SkynetWebDialog";
	private WebView webView;
	private OnlineServicePlugin plugin;
	private TopBar titleBar;
	/**
	 * Id given to the title bar; the web area is laid out BELOW this id, so both must use the same
	 * value.
	 */
	private final int backButtonId = 0x6000;
	private final int closeId = 0x6001;

	/**
	 * 返回按钮点击监听器
	 */
	private class DismissClickListener implements View.OnClickListener {
		/**
		 * Closes the dialog only when the clicked view's id is 20480 and ignores clicks from any
		 * other view. Because setCancelable(false) is set, this dismiss call is the only place the
		 * dialog's own code closes it.
		 */
		public void onClick(View v) {
			// 标题栏的返回按钮
			if (v.getId() == 20480) {
				HelpDialog.this.dismiss();
			}
		}
	}

	private View.OnClickListener backClickListener = new DismissClickListener();

	/**
	 * Posts to a Handler bound to the main looper, so WebViewClient callbacks or any other thread
	 * can ask for a toast; ToastRunnable then shows it on the UI thread.
	 */
	void postToast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, msg));
	}

	public HelpDialog(final Context context) {
		super(context);
		// Window features must be requested before setContentView, so this call comes first; the
		// transparent window background leaves the nine-patch drawable on contentLayout as the
		// dialog's visible frame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key and outside touches do not close the dialog, so closing goes through
		// dismiss().
		setCancelable(false);
		plugin = OnlineServicePlugin.getInstance();
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout
				.setBackgroundDrawable(plugin
						.getDrawable("dgc_window_bg.9.png"));
		setContentView(contentLayout, DrawableUtil.getDialogLayoutParams(getContext()));

		titleBar = new TopBar(getContext(), plugin);
		titleBar.setId(backButtonId);
		titleBar.setLeftIcon(DrawableUtil.newSelector(
				plugin.getDrawable("dgc_image_back_normal.png"),
				plugin.getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(backClickListener);
		titleBar.hideRightButton(View.GONE);
		contentLayout.addView(titleBar, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout webLayout = new RelativeLayout(getContext());
		webLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		RelativeLayout.LayoutParams vp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vp1.addRule(RelativeLayout.BELOW, backButtonId);
		// The negative top margin pulls the web area up into the title bar's bottom edge by
		// fitToImage(4), while the side and bottom margins inset it from the frame.
		vp1.topMargin = -plugin.fitToImage(4);
		vp1.leftMargin = plugin.fitToImage(3);
		vp1.rightMargin = plugin.fitToImage(3);
		vp1.bottomMargin = plugin.fitToImage(4);
		contentLayout.addView(webLayout, vp1);
		addWebView(webLayout);

}

	private void initWebLayout() {
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout
				.setBackgroundDrawable(plugin
						.getDrawable("dgc_window_bg.9.png"));
		setContentView(contentLayout, DrawableUtil.getDialogLayoutParams(getContext()));

		addTitleBar(contentLayout);
		RelativeLayout webLayout = new RelativeLayout(getContext());
		webLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		RelativeLayout.LayoutParams vp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vp1.addRule(RelativeLayout.BELOW, backButtonId);
		vp1.topMargin = -plugin.fitToImage(4);
		vp1.leftMargin = plugin.fitToImage(3);
		vp1.rightMargin = plugin.fitToImage(3);
		vp1.bottomMargin = plugin.fitToImage(4);
		contentLayout.addView(webLayout, vp1);
		addWebView(webLayout);
	}

	private void addTitleBar(RelativeLayout rl) {
		titleBar = new TopBar(getContext(), plugin);
		titleBar.setId(backButtonId);
		titleBar.setLeftIcon(DrawableUtil.newSelector(
				plugin.getDrawable("dgc_image_back_normal.png"),
				plugin.getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(backClickListener);
		titleBar.hideRightButton(View.GONE);
		rl.addView(titleBar, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addWebView(RelativeLayout rl) {
		// Clearing rl first means a repeated call leaves a single WebView in the layout, and the
		// webView field points at the one just attached.
		rl.removeAllViews();
		webView = createWebView(getContext());
		RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rl.addView(webView, vp);
	}

	/**
	 * 创建WebView
	 * 
	 * @param context
	 * @return
	 */
	private WebView createWebView(Context context) {
		// The WebView gets JavaScript and zoom turned on and UTF-8 as its default text encoding,
		// and its WebDialogClient sends http and tel links to other apps instead of loading them
		// here.
		WebView webView = new WebView(context);
		// 聚焦
		webView.setFocusable(true);
		webView.requestFocus(View.FOCUS_DOWN);
		// 设置滚动条
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 配置属性
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 配置客户端
		webView.setWebViewClient(new WebDialogClient(this));
		return webView;
	}

	public final void showHtml(String html) {
		// The dialog is shown before the content is loaded; a null html is passed to loadData
		// unchanged.
		super.show();
		// loadData reads the text as a URL, so '%' and '#' are escaped to show as written.
		this.webView.loadData(html == null ? null : html.replace("%", "%25").replace("#", "%23"),
				"text/html; charset=UTF-8", "utf-8");
	}

	public final void setTitleText(String title) {
		// titleBar is set in the constructor, so this can be called before or after showHtml.
		this.titleBar.setTitle(title);
	}
}
