package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.input.InputHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Password retrieval through the bound phone, in the shared login dialog: the number gets a code
 * (accounts/getCode, type "getPassword"), then the code and a new password go to
 * accounts/getPassword (type "mobile"), as the old dialog's FindBackPwdPanel does. Back returns to
 * the login panel; without a bound phone the chooser offers the other ways.
 */
public final class RetrievePasswordUI {
	Activity activity;
	List<UserModuleInfo> userList;
	LoginContext loginContext;
	Dialog dialog;
	/**
	 * Starts empty; show() replaces it and Next replaces it with a validated number, and both
	 * requests send whatever it holds.
	 */
	String phone = "";
	TextView timerText;
	LinearLayout resendLayout;
	CountDownTimer countDownTimer;

	/**
	 * Rebuilds the phone panel in the shared dialog each time, so Back from the code page calls
	 * this again to restore the number.
	 */
	public final void show(Activity act, List<UserModuleInfo> userList, LoginContext loginContext, Dialog dialog, String phone) {
		this.activity = act;
		this.userList = userList;
		this.loginContext = loginContext;
		this.dialog = dialog;
		this.phone = phone;
		String pkg = activity.getPackageName();

		dialog.setContentView(ResourceHelper.getResourceId(pkg, "layout", "dgc_retrieve_password_phone_panel"));
		final EditText phoneInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_retrieve_phoneedit"));
		phoneInput.setText(phone);

		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_retpwd_back_but"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LoginUI().init(activity, RetrievePasswordUI.this.userList, RetrievePasswordUI.this.loginContext,
						RetrievePasswordUI.this.dialog);
			}
		});

		// no phone bound: the other ways (the security question)
		dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_retrieve_other")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RetrievePasswordChooserUI().show(activity, RetrievePasswordUI.this.userList, RetrievePasswordUI.this.loginContext,
						RetrievePasswordUI.this.dialog);
			}
		});

		Button next = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_retrieve_yzbut"));
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every space, not only the ends: " 138 0013 8000" becomes "13800138000"
				// before validation.
				String number = phoneInput.getText().toString().trim().replaceAll(" ", "");
				if (InputHelper.validatePhone(activity, number)) {
					// Stored only once valid, so the code page and resetPassword send the number
					// that was given the code.
					RetrievePasswordUI.this.phone = number;
					requestCode(true);
				}
			}
		});
	}

	/**
	 * True from the phone panel opens the code page, which starts its own countdown; false is the
	 * resend, which only restarts it. A result without "success" in its text changes nothing and
	 * shows no message.
	 */
	final void requestCode(final boolean openCodePage) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", "getPassword");
		ApiClient.request("GET", "accounts/getCode", params, 256, null, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null && result.toString().contains("success")) {
					if (openCodePage) {
						showCodePage();
					} else {
						startCountdown();
					}
				}
			}

			@Override
			public void onFail(ServerError error) {
				// Code -1 gets the generic localized message; any other error shows the server
				// error's own text.
				if (error.err_code == -1) {
					toast("dgc_get_code_error");
				} else {
					Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	final void showCodePage() {
		String pkg = activity.getPackageName();
		dialog.setContentView(ResourceHelper.getResourceId(pkg, "layout", "dgc_retrieve_password_phone2_panel"));
		final EditText codeInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2_code"));
		final EditText pwdInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_pwdedit"));
		timerText = (TextView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_time"));
		resendLayout = (LinearLayout) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_cfcode"));
		resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCode(false);
			}
		});
		// Must come after timerText and resendLayout are found in this layout, since the countdown
		// writes to both.
		startCountdown();

		final ImageView so = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_so"));
		so.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from the field itself, so each tap flips between masked and
				// plain and sets the matching eye icon.
				boolean hidden = pwdInput.getTransformationMethod() instanceof PasswordTransformationMethod;
				pwdInput.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				so.setImageResource(ResourceHelper.getResourceId(activity.getPackageName(), "drawable",
						hidden ? "dgc_see_on" : "dgc_see_off"));
			}
		});

		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_backbut"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelled before leaving, or its ticks would keep writing to this replaced
				// layout.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				show(activity, userList, loginContext, dialog, phone);
			}
		});

		Button ok = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_rpp2p_ok"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeInput.getText().toString().trim();
				String pwd = pwdInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					toast("dgc_phone_register_qsryzm");
				} else if (pwd.length() < 6 || pwd.length() > 12) {
					toast("dgc_phone_register_6_12mm");
				} else {
					resetPassword(code, pwd);
				}
			}
		});
	}

	final void resetPassword(String code, String pwd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", pwd);
		params.put("type", "mobile");
		// Any success counts here, unlike requestCode, which also needs "success" in the result.
		ApiClient.request("POST", "accounts/getPassword", params, 0x1100, null, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				toast("dgc_string_modify_pwd_success");
				// The running countdown is stopped so it no longer touches the code page once
				// login replaces it.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				new LoginUI().init(activity, userList, loginContext, dialog);
			}

			@Override
			public void onFail(ServerError error) {
				if (error.err_code == -1) {
					toast("dgc_string_modify_pwd_fail");
				} else {
					Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Keeps resend off for 60 s. An earlier timer is cancelled first so only one timer drives the
	 * label and re-enables resend.
	 */
	private void startCountdown() {
		resendLayout.setClickable(false);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timerText.setVisibility(View.VISIBLE);
				// Whole seconds, truncated: 42800 ms left shows "42S".
				timerText.setText(millisUntilFinished / 1000L + "S");
			}

			@Override
			public void onFinish() {
				resendLayout.setClickable(true);
				timerText.setText("");
				timerText.setVisibility(View.GONE);
				timerText.setTextColor(Color.parseColor("#919191"));
			}
		}.start();
	}

	/**
	 * The text is looked up by resource name in the app's own package.
	 */
	private void toast(String name) {
		Toast.makeText(activity, activity.getResources().getString(
				ResourceHelper.getResourceId(activity.getPackageName(), "string", name)), Toast.LENGTH_SHORT).show();
	}
}
