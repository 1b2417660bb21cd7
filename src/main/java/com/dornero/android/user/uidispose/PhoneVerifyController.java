package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.callback.SimpleCallback;

import java.util.HashMap;
import java.util.List;

/**
 * First step of binding a phone to a guest account: the number is entered and a code is
 * requested (type "bindPhone"); SmsCodeCallback then opens PhoneBindUI on the same dialog. Back
 * returns to the try-play panel.
 */
public final class PhoneVerifyController {
	Activity activity;
	Activity context;
	String logTag = "PhoneVerifyController";
	LoginContext loginContext;
	Dialog dialog;
	SimpleCallback callback;
	List<UserModuleInfo> userList;
	List<UserModuleInfo> accountList;
	EditText phoneInput;
	String phone = "";
	String phoneNumber = "";
	String verifyCode = "";

	/**
	 * Shows the phone-number step in the given dialog, prefilled with phone. handler and result
	 * are passed on when back rebuilds the try-play panel.
	 */
	public final void show(Activity act, List<UserModuleInfo> userList, LoginContext loginContext, Dialog dialog,
			String phone, final PluginResultHandler handler, final PluginResult result, SimpleCallback callback) {
		this.activity = act;
		this.context = act;
		this.userList = userList;
		this.accountList = userList;
		this.loginContext = loginContext;
		this.dialog = dialog;
		this.callback = callback;
		this.phone = phone;

		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_binding_phone_panel"));
		phoneInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id",
				"dgc_phone_register_phoneNubber"));
		phoneInput.setText(phone);

		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_bp_backbut"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back rebuilds the try-play panel in the same dialog with the values this step
				// was given.
				new TryPlayDialogHelper().setupPanel(activity, PhoneVerifyController.this.userList,
						PhoneVerifyController.this.loginContext, handler, result, PhoneVerifyController.this.dialog,
						PhoneVerifyController.this.callback);
			}
		});

		Button submit = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_bp_yz"));
		// Validation and sending of the number are handled by KeyboardSubmitClickListener.
		submit.setOnClickListener(new KeyboardSubmitClickListener(this));
	}

	/**
	 * phoneNumber holds the number the code was requested for, which can differ from the prefilled
	 * phone.
	 */
	final void submitPhone(String phone) {
		phoneNumber = phone;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", "bindPhone");
		// Requests a code of type "bindPhone"; SmsCodeCallback handles the reply.
		ApiClient.request("GET", "accounts/getCode", params, 0x0101, null, new SmsCodeCallback(this));
	}

	/**
	 * Clears only the input field; phone and phoneNumber keep their values.
	 */
	final void resetPhoneInput() {
		phoneInput.setText("");
	}
}
