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
import com.dornero.android.user.callback.SimpleCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Second step of binding a phone to a guest account: the SMS code and a password are sent to
 * accounts/accountBind (as the settings' bind-phone dialog does). On success the guest goes on
 * playing through the callback; back leaves the binding the same way.
 */
public final class PhoneBindUI {
	Activity activity;
	Dialog dialog;
	SimpleCallback callback;
	String phoneNumber;
	TextView timerText;
	LinearLayout resendLayout;
	CountDownTimer countDownTimer;

	public final void show(Activity act, String phone, LoginContext loginContext, Dialog dialog, SimpleCallback callback,
			List<UserModuleInfo> userList, String verifyCode, List<UserModuleInfo> accountList) {
		this.activity = act;
		this.phoneNumber = phone;
		this.dialog = dialog;
		this.callback = callback;
		String pkg = activity.getPackageName();

		dialog.setContentView(ResourceHelper.getResourceId(pkg, "layout", "dgc_binding_phone_panel2"));
		final EditText codeInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bindingphone2_code"));
		final EditText pwdInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bindingphone2_pwd"));
		timerText = (TextView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bp2_time"));
		resendLayout = (LinearLayout) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bp2_layout"));

		resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phoneNumber);
				params.put("type", "bindPhone");
				ApiClient.request("GET", "accounts/getCode", params, 0x0101, null, new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null && result.toString().contains("success")) {
							startCountdown();
						}
					}

					@Override
					public void onFail(ServerError error) {
						Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// after the listener, which makes the row clickable again
		startCountdown();

		final ImageView so = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bp2_so"));
		so.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean hidden = pwdInput.getTransformationMethod() instanceof PasswordTransformationMethod;
				pwdInput.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
				so.setImageResource(ResourceHelper.getResourceId(activity.getPackageName(), "drawable",
						hidden ? "dgc_see_on" : "dgc_see_off"));
			}
		});

		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bp2_back"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button ok = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_bp2_ok"));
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
					bindPhone(code, pwd);
				}
			}
		});
	}

	final void bindPhone(String code, String pwd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phoneNumber);
		params.put("code", code);
		params.put("password", pwd);
		params.put("type", "mobile");
		ApiClient.request("POST", "accounts/accountBind", params, 0x1101, null, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				toast("dgc_string_bind_phone_success");
				finish();
			}

			@Override
			public void onFail(ServerError error) {
				if (error.err_code == -1) {
					toast("dgc_string_bind_phone_fail");
				} else {
					Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	final void finish() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (callback != null) {
			callback.onSuccess();
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startCountdown() {
		resendLayout.setClickable(false);
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				timerText.setVisibility(View.VISIBLE);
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

	private void toast(String name) {
		Toast.makeText(activity, activity.getResources().getString(
				ResourceHelper.getResourceId(activity.getPackageName(), "string", name)), Toast.LENGTH_SHORT).show();
	}
}
