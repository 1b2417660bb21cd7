/*
 * Builds the first phone-registration screen in a shared dialog, where the user types a phone
 * number and requests a code. show stores the activity, user list, login context, dialog and
 * number in package fields that its listeners read. It then inflates the layout, attaches
 * PhoneNumberWatcher for spacing, and wires Back handling, account registration and the code
 * request. PhoneVerifyClickListener registers PhoneRegisterCallback and sends the request; the
 * callback then opens PhoneRegisterCodeUI or password retrieval.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.callback.ErrorCallback;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class PhoneRegisterUI {
	@SuppressWarnings("unused")
	private DialogViewHelper helper = null;
	List<UserModuleInfo> userList = null;
	Activity activity;
	Dialog dialog = null;
	LoginContext loginContext;
	/**
	 * Starts as the caller's prefill. PhoneVerifyClickListener overwrites it with the trimmed
	 * field text when a code is requested.
	 */
	String phoneNumber = "";
	/**
	 * Set in show; PhoneNumberWatcher edits it and PhoneVerifyClickListener reads it.
	 */
	EditText phoneInput = null;
	LoginDialogAction.DialogActionListener controller; 
	/**
	 * Registered with LoginDialogAction only when the code button is clicked, not in show.
	 */
	ErrorCallback callback = new PhoneRegisterCallback(this);
	
	public PhoneRegisterUI(){
		
	}
	
	
	/**
	 * The listeners read the fields assigned here, so this must run before any of them. The
	 * dialog's content and key listener are replaced.
	 */
	public final void show(Activity act, List<UserModuleInfo> userList, LoginContext tm, Dialog dialog, String phoneNumber) {
		this.userList = userList;
		activity = act;
		loginContext = tm;
		controller = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;

		
		
		this.dialog.setContentView(ResourceHelper.getResourceId(
				activity.getPackageName(), "layout",
				"dgc_phone_register_panel"));
		
		// /////////////////界面相关的布局////////////////////////////////////////////////////////////
		phoneInput = (EditText) this.dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_phone_register_phoneNubber"));
		// The watcher is attached before the prefill, so the setText below already passes through
		// it. An 11-digit prefill stays unformatted, since only lengths 3 and 8 trigger the
		// watcher.
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		phoneInput.setText(this.phoneNumber);

		// Hardware Back on this screen calls openCodeScreen, the same as the back button.
		this.dialog.setOnKeyListener(new BackKeyListener(this));
		
		Button backButton = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_back_but"));
		backButton.setOnClickListener(new BackButtonListener(this));
		
		Button btn_adduser = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_user_registerbut"));
				
		btn_adduser.setOnClickListener(new RegisterClickListener2(this));
		
		Button btn_getCode = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_register_yzbut"));
		// Starts the code request; its outcome arrives through callback.
		btn_getCode.setOnClickListener(new PhoneVerifyClickListener(this));
	}

	/**
	 * Repeats the layout and wiring of show from fields that are already stored; activity and
	 * dialog must be set.
	 */
	private void initPanel() {
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_phone_register_panel"));
		phoneInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_register_phoneNubber"));
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		phoneInput.setText(phoneNumber);
		dialog.setOnKeyListener(new BackKeyListener(this));
		Button backButton = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_back_but"));
		backButton.setOnClickListener(new BackButtonListener(this));
		Button btn_adduser = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_user_registerbut"));
		btn_adduser.setOnClickListener(new RegisterClickListener2(this));
		Button btn_getCode = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_register_yzbut"));
		btn_getCode.setOnClickListener(new PhoneVerifyClickListener(this));
	}

	/**
	 * Rebinds the handlers on the current layout without touching phoneInput or its watcher.
	 */
	private void bindListeners() {
		dialog.setOnKeyListener(new BackKeyListener(this));
		Button backButton = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_back_but"));
		backButton.setOnClickListener(new BackButtonListener(this));
		Button btn_adduser = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister1_user_registerbut"));
		btn_adduser.setOnClickListener(new RegisterClickListener2(this));
		Button btn_getCode = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_register_yzbut"));
		btn_getCode.setOnClickListener(new PhoneVerifyClickListener(this));
	}

	/**
	 * Opens password retrieval in the same dialog with an empty last argument.
	 */
	private void openRetrievePassword(){//进入找回密码界面
	    new RetrievePasswordUI().show(activity, userList, loginContext, dialog, "");
	}
	
	/**
	 * Replaces the dialog content with a LoginUI built from the stored activity, users, context
	 * and dialog. Both Back listeners of this screen call it.
	 */
	public final void openCodeScreen(){
        new LoginUI().init(activity, userList, loginContext, dialog);
    }
}
