/*
 * Builds the account registration screen inside an existing Dialog. setupPanel stores the caller's
 * activity, account list, login context and dialog in package-private fields, inflates the
 * register layout and attaches one listener to each control. The listeners in this package read
 * those fields back through their RegisterPanel reference to open the phone-code screen, return to
 * the login UI, submit the form or toggle password visibility, so setupPanel must run before any
 * of them fires.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class RegisterPanel
{
	Activity activity = null;

	/**
	 * Login context passed on to the login and phone-register screens that replace this panel in
	 * the same dialog.
	 */
	LoginContext loginApi = null;

	/**
	 * Action listener taken from a LoginDialogAction created for the UserPlugin singleton;
	 * RegisterSubmitListener sends its submit code here.
	 */
	LoginDialogAction.DialogActionListener userConfig = null;

	private DialogViewHelper accountInfo = null;

	List<UserModuleInfo> accounts = null;

	/**
	 * Dialog owned by the caller and reused by each screen, which swaps its content view instead
	 * of opening a new dialog.
	 */
	Dialog dialog = null;

	/**
	 * The activity and dialog must be non-null, and the layout must contain all five views looked
	 * up below; otherwise findViewById returns null and setting the listener throws.
	 */
	public final void setupPanel(Activity paramActivity, List<UserModuleInfo> paramList, LoginContext paramLoginContext, Dialog paramDialog)
	{
		accounts = paramList;
		activity = paramActivity;
		loginApi = paramLoginContext;
		userConfig = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		dialog = paramDialog;
		// Setting the content view first replaces whatever screen the dialog showed before, so the
		// lookups below find only the register layout's views.
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_user_register_panel"));

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_phonergc_but"));
		localButton1.setOnClickListener(new RegisterPhoneCodeListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_back_but"));
		localButton2.setOnClickListener(new RegisterBackListener(this));

		Button localButton3 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_registerBut"));
		localButton3.setOnClickListener(new RegisterSubmitListener(this));

		EditText localEditText = (EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_password"));
		ImageView localImageView = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_sopwd"));
		// The visibility listener is given the icon and the password field directly, so it can
		// change both without looking them up again.
		localImageView.setOnClickListener(new PasswordVisibilityListener(this, localImageView, localEditText));
	}

	/**
	 * Repeats the view part of setupPanel: it inflates the register layout again and reattaches
	 * all four listeners, using the fields setupPanel already set.
	 */
	private void rebindViews()
	{
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_user_register_panel"));

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_phonergc_but"));
		localButton1.setOnClickListener(new RegisterPhoneCodeListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_back_but"));
		localButton2.setOnClickListener(new RegisterBackListener(this));

		Button localButton3 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_registerBut"));
		localButton3.setOnClickListener(new RegisterSubmitListener(this));

		EditText localEditText = (EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_password"));
		ImageView localImageView = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_sopwd"));
		localImageView.setOnClickListener(new PasswordVisibilityListener(this, localImageView, localEditText));
	}

	/**
	 * Reattaches the four listeners to the views already in the dialog without inflating the
	 * layout, so the register layout must already be its content.
	 */
	private void bindViews()
	{
		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_phonergc_but"));
		localButton1.setOnClickListener(new RegisterPhoneCodeListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_user_register_back_but"));
		localButton2.setOnClickListener(new RegisterBackListener(this));

		Button localButton3 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_registerBut"));
		localButton3.setOnClickListener(new RegisterSubmitListener(this));

		EditText localEditText = (EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_password"));
		ImageView localImageView = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_uregister_sopwd"));
		localImageView.setOnClickListener(new PasswordVisibilityListener(this, localImageView, localEditText));
	}
}
