/*
 * Web chrome client for the login dialog's WebView: shows page-load progress in the dialog's text
 * view and replaces JavaScript confirm prompts with a native AlertDialog whose three outcomes each
 * settle the same JsResult.
 */
package com.sina.talvetro.plugin.user;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sina.talvetro.plugin.SDKPluginSina;

final class JsWebChromeClient extends WebChromeClient {
	final SinaUserPlugin.LoginDialog2 webDialog;

	JsWebChromeClient(SinaUserPlugin.LoginDialog2 webDialog) {
		this.webDialog = webDialog;
	}

	@Override
	public final void onProgressChanged(WebView v, int progress) {
		// show the loading progress as text, falling back to a plain percentage
		try {
			// For progress 42 the argument is "42%"; a null or mismatched format throws, and the
			// bare "42%" is shown instead.
			webDialog.progressText.setText(String.format(webDialog.progressFormat, progress + "%"));
		}
		catch (Exception e) {
			webDialog.progressText.setText(progress + "%");
		}
		// Hidden once loading reaches 100; nothing here makes it visible again.
		if (progress >= 100) {
			webDialog.progressText.setVisibility(View.GONE);
		}

		super.onProgressChanged(v, progress);
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		String title = SDKPluginSina.getInstance().getString("chat_tips");
		new AlertDialog.Builder(webDialog.context).setTitle(title).setMessage(message).setPositiveButton(SDKPluginSina.getInstance().getString("chat_btn_sure"), new JsConfirmClickListener(this, result))
				.setNegativeButton(SDKPluginSina.getInstance().getString("chat_cancel"), new JsCancelClickListener(this, result)).setOnCancelListener(new JsCancelListener(this, result)).show();
		// Returning true tells the WebView that the prompt is handled here.
		return true;
	}
}
