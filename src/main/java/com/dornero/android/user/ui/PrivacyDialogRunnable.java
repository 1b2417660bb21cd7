/*
 * Builds and shows the privacy page dialog: a background layout holding a WebView with JavaScript
 * on, a page bridge, a back-key listener and a logging client. Each run makes a new WebView and
 * bridge and stores them on the dialog, while the host Dialog is created once and then reused with
 * new content.
 */
package com.dornero.android.user.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dornero.android.resource.ResourceHelper;

final class PrivacyDialogRunnable implements Runnable
{

	PrivacyDialogRunnable(ShowPrivacyClickListener showprivacyclicklistener)
	{
		parent = showprivacyclicklistener;
	}

	public final void run()
	{
		RelativeLayout relativelayout = new RelativeLayout(
				parent.owner.activity);
		relativelayout.setBackgroundResource(ResourceHelper.getResourceId(
				parent.owner.activity.getPackageName(), "drawable",
				"dgc_auth_bg"));

		android.widget.RelativeLayout.LayoutParams layoutparams = null;
	    // Either orientation gets full width (-1, MATCH_PARENT) and a fixed height of 900 pixels.
	    if(parent.owner.activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
	    	layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, 900);
	    }else {
	    	layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, 900);
	    }
		parent.owner.webView = new WebView(parent.owner.activity);
		parent.owner.webView.loadUrl("https://privacy.example/privacy/index.html");
        
		parent.owner.webView.getSettings().setJavaScriptEnabled(true);
		parent.owner.webView.getSettings().setUseWideViewPort(true);
		
		// The bridge gets the dialog's callback title, name, extraInfo and result handler, so page
		// events report through the dialog's result path.
		parent.owner.eventBridge = parent.owner.new WebEventBridge(
				parent.owner.callbackTitle, parent.owner.callbackName,
				parent.owner.extraInfo, parent.owner.resultHandler);
		// Page scripts reach the bridge under the global name android.
		parent.owner.webView.addJavascriptInterface(parent.owner.eventBridge,
				"android");
		
		parent.owner.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		parent.owner.webView.getSettings().setSupportZoom(true);
		parent.owner.webView.setBackgroundResource(ResourceHelper
				.getResourceId(parent.owner.activity.getPackageName(),
						"drawable", "dgc_auth_bg"));
		parent.owner.webView.getSettings().setBlockNetworkImage(false);
		parent.owner.webView.setOnKeyListener(new BackKeyListener(this));
		parent.owner.webView.setWebViewClient(new PrivacyWebViewClient(this));
		relativelayout.addView(parent.owner.webView, layoutparams);

		// Only the first run configures the dialog. Outside touches and the system back key cannot
		// cancel it, so BackKeyListener cancels it explicitly.
		if (parent.owner.hostDialog == null){
			parent.owner.hostDialog = new Dialog(parent.owner.activity, ResourceHelper
					.getResourceId(parent.owner.activity.getPackageName(),
							"style", "DGC_Dialog"));
			parent.owner.hostDialog.setCanceledOnTouchOutside(false);
			parent.owner.hostDialog.setCancelable(false);
			parent.owner.hostDialog.setOnCancelListener(new DialogCancelListener(this));
		}
		// setContentView replaces the layout from the previous run.
		parent.owner.hostDialog.setContentView(relativelayout);
		parent.owner.hostDialog.show();

	}

	final ShowPrivacyClickListener parent;

}
