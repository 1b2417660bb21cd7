/*
 * Shows one notice as HTML in a transparent WebView inside a padded RelativeLayout. Non-empty
 * content is spliced into a template read from the app assets; empty or null content shows a fixed
 * placeholder page instead. Link handling and load errors go to NoticeWebViewClient.
 */
package com.dornero.android.notice.a;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NoticePageView extends RelativeLayout {

	Context context;
	String logTag = "NoticePage";
	private final String emptyHtml = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><body><center><b><p>暂无公告</p></b><center></body></html>";

	private NoticePageView(Context context, String content) {
		super(context);
		this.context = context;
		setupWebView(context, content);
	}

	public static NoticePageView create(Context context, String content) {
		NoticePageView view = new NoticePageView(context, content);

		return view;
	}

	private void setupWebView(Context context, String content) {
		// Padding is 5dp on the left, top and right and none at the bottom; a density of 2.0 gives
		// 10 pixels.
		float padding = DeviceInfo.getDensity(context);
		setPadding((int) (5 * padding), (int) (5 * padding),
				(int) (5 * padding), 0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		// Both this layout and the WebView are made transparent so whatever lies behind them shows
		// through the notice.
		setBackgroundColor(0x00000000);
		WebView webView = createWebView(context);
		if (!TextUtils.isEmpty(content))
			// loadData reads the text as a URL, so '%' and '#' are escaped to show as written.
			webView.loadData(buildHtml(content).replace("%", "%25").replace("#", "%23"),
					"text/html; charset=UTF-8", "utf-8");
		else
			webView.loadData(emptyHtml, "text/html; charset=UTF-8", "utf-8");
		webView.setBackgroundColor(0x00000000);
		addView(webView);
		
	}

	private WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		webView.setFocusable(true);
		webView.requestFocus(WebView.FOCUS_DOWN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		webView.setWebViewClient(new NoticeWebViewClient(this));
		return webView;
	}

	/**
	 * Reads the asset in 1024-byte chunks until read returns a non-positive count, decodes it with
	 * the platform default charset, and inserts content raw right after every "<body>" tag, since
	 * String.replace replaces all matches. On IOException it returns null.
	 */
	private String buildHtml(String content) {
		String html = null;
		try {
			InputStream inputStream = context.getAssets().open(
                                "skynet/notice/index.html");
			byte[] data = new byte[1024];
			int count = inputStream.read(data);
			ByteArrayOutputStream oStream = new ByteArrayOutputStream(1024);
			while (count > 0) {
				oStream.write(data, 0, count);
				count = inputStream.read(data);
			}
			html = oStream.toString();
			html = html.replace("<body>", "<body>" + content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.d(logTag, "html=" + html);
		return html;
	}
	
}
