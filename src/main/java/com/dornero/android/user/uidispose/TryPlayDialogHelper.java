/*
 * Builds the trial-play dialog. setupPanel stores the caller's context, result handler, plugin
 * result and callback in package-private fields, inflates the layout and builds a hint line whose
 * trailing text is a tappable link. That link and the dgc_try_bdsj button both open
 * PhoneVerifyController in the same dialog with the stored fields. The dgc_try_jx button, and the
 * back key once setKeyListener has been called, report success through the callback and dismiss
 * the dialog.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.callback.SimpleCallback;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class TryPlayDialogHelper
{
	Activity activity = null;

	LoginContext loginApi = null;

	private LoginDialogAction.DialogActionListener userConfig = null;

	private DialogViewHelper accountInfo = null;

	List<UserModuleInfo> accounts = null;

	/**
	 * Callback run by the exit button and the back key before dismissing; it may stay null, in
	 * which case they only dismiss.
	 */
	SimpleCallback callback = null;
	Dialog dialog = null;
	/**
	 * The result handler and plugin result are passed unchanged to PhoneVerifyController by the
	 * link and the bind button.
	 */
	PluginResultHandler resultHandler = null;
	PluginResult pluginResult = null;

	/**
	 * The activity and dialog must be non-null, and the layout must contain dgc_try_tsnr,
	 * dgc_try_bdsj and dgc_try_jx. Back-key handling is not installed here; that needs a separate
	 * setKeyListener call.
	 */
	public final void setupPanel(Activity paramActivity, List<UserModuleInfo> paramList, LoginContext paramLoginContext, PluginResultHandler paramILoginResultListener, PluginResult paramPluginResult, final Dialog paramDialog, SimpleCallback paramSimpleCallback)
	{
		callback = paramSimpleCallback;
		accounts = paramList;
		activity = paramActivity;
		loginApi = paramLoginContext;
		userConfig = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		resultHandler = paramILoginResultListener;
		pluginResult = paramPluginResult;
		dialog = paramDialog;
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_tryplay_dialog_panel"));
		// Until setKeyListener is called, this cancelable dialog is closed by the back key without
		// the callback running.
		dialog.setCancelable(true);

		// hint text followed by a clickable, highlighted link
		TextView localTextView = (TextView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_try_tsnr"));
		String str1 = activity.getResources().getString(ResourceHelper.getResourceId(activity.getPackageName(), "string", "dgc_string_swtsnr"));
		String str2 = activity.getResources().getString(ResourceHelper.getResourceId(activity.getPackageName(), "string", "dgc_string_bdndsj"));
		// Span ranges index into the joined text. Example: with str1 of length 10 and str2 of
		// length 6, grey covers positions 0 to 10, while the link and the blue colour cover 10 to
		// 16.
		SpannableString localSpannableString = new SpannableString(str1 + str2);
		localSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, str1.length(), 33);
		// A ClickableSpan reacts to taps only when the TextView uses LinkMovementMethod, which is
		// set just below.
		localSpannableString.setSpan(new AgreementSpan(), str1.length(), str1.length() + str2.length(), 33);
		localSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3384dd")), str1.length(), str1.length() + str2.length(), 34);
		localTextView.setText(localSpannableString);
		localTextView.setMovementMethod(LinkMovementMethod.getInstance());

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_try_bdsj"));
		localButton1.setOnClickListener(new TryPlayBindListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_try_jx"));
		localButton2.setOnClickListener(new TryPlayExitListener(this));
	}

    /**
     * Tap target for the link part of the hint. It reads the outer helper's fields at tap time, so
     * a callback set later through setCallback is used.
     */
    final class AgreementSpan extends ClickableSpan implements View.OnClickListener
    {
        AgreementSpan()
        {
        }

        public final void onClick(View view)
        {
            PhoneVerifyController phoneVerifyController = new PhoneVerifyController();
            phoneVerifyController.show(activity, accounts, loginApi, dialog, "", resultHandler, pluginResult, callback);
        }
    }

	/**
	 * Replaces the callback. The listeners and the link read the field when clicked, so calling
	 * this after setupPanel still takes effect.
	 */
	public final void setCallback(SimpleCallback paramSimpleCallback)
	{
		callback = paramSimpleCallback;
	}

	/**
	 * Reattaches the two button listeners to the views in the current content view without
	 * inflating the layout again.
	 */
	private void bindButtons()
	{
		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_try_bdsj"));
		localButton1.setOnClickListener(new TryPlayBindListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_try_jx"));
		localButton2.setOnClickListener(new TryPlayExitListener(this));
	}

	/**
	 * Installs back-key handling; it reads the dialog field, so it must be called after
	 * setupPanel.
	 */
	public final void setKeyListener()
	{
		dialog.setOnKeyListener(new TryPlayKeyListener(this));
	}
}
