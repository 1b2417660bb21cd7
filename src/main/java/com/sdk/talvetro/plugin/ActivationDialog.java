/*
 * Shows a dialog that collects an activation code, encrypts it with the current time and posts it
 * to the activation endpoint. The outcome goes to a static ActivationListener.
 * showActivationDialog must be called before show, because onCreate and the click handlers use the
 * context and listener it stores. The server reply holds an encrypted result, which is decrypted
 * and parsed by jsonResult. jsonResult accepts success only when the timestamp sent back matches
 * the one sent.
 */
package com.sdk.talvetro.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornero.android.resource.ResourceHelper;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivationDialog extends Dialog {

	static String tag = "ActivationDialog";

	Context context;
	EditText editText = null;
	Button act_btn;
	String actCode = null;
	/**
	 * Static, so every dialog instance shares one listener, and the last call to
	 * showActivationDialog sets it.
	 */
	static ActivationListener listener;
	/**
	 * Kept so jsonResult can compare the server's timestamp with the one sent in this request.
	 */
	String requestTime;

	public ActivationDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onBackPressed() {
		// Backing out is reported to the listener as a failed activation before the dialog is
		// dismissed.
		listener.onActivationFail("取消激活！");
		super.onBackPressed();
	}

	/**
	 * Returns this so the caller can chain show(); it does not show the dialog itself.
	 */
	public ActivationDialog showActivationDialog(Context ctx, ActivationListener l) {
		context = ctx;
		listener = l;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and view ids are looked up by name at runtime through ResourceHelper, using
		// the host app's package.
		setContentView(ResourceHelper.getLayoutId(context.getPackageName(), "skynet_activation_layout"));
		// Touches outside the dialog do not close it; only the buttons, the back key or a
		// successful activation do.
		setCanceledOnTouchOutside(false);
		init();
	}

	private void init() {
		Log.d(tag, "init");
		editText = (EditText) findViewById(ResourceHelper.getId(context.getPackageName(), "et_act"));
		act_btn  = (Button) findViewById(ResourceHelper.getId(context.getPackageName(), "cmtd_btn_activation"));
		act_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actCode = editText.getText().toString();
				// Codes shorter than 10 characters are rejected on the device and no request is
				// sent.
				if (actCode.length() < 10) {
					Toast.makeText(context, "激活码不足10位", Toast.LENGTH_SHORT).show();
				} else {
					try {
						requestTime = "" + System.currentTimeMillis();
						// The plaintext is the code, a pipe, then the time in milliseconds, for
						// example "ABCDEFGHIJ|1234567890123", returned as hex ciphertext.
						actCode = new ActivationAES().encrypt(actCode + "|" + requestTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d(tag, "actCode:" + actCode);
					// The button stays disabled until onSuccess or onFail turns it back on, which
					// blocks a second submission while one request is pending.
					act_btn.setClickable(false);
					// The cast requires the context given to showActivationDialog to be an
					// Activity; any other Context throws ClassCastException here.
					getActivationResult((Activity)context, actCode);
				}
			}
		});
		findViewById(ResourceHelper.getId(context.getPackageName(), "cmtd_btn_casul")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onActivationFail("取消激活！");
				cancel();
			}
		});
	}

	public void getActivationResult(Activity activity, String activation) {
		String path;
		// Mode 1 selects the production endpoint; any other value selects the test host.
		if(SkynetConfig.CURRENT_MODE == 1) {
			path = "https://feed.example/activation/code";
		} else {
			path = "http://test.feed.example:81/activation/code";
		}
		Log.d(tag, "path:" + path);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", activation);

		ApiClient.request("POST", path, params, 
				4353, null,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						Log.d(tag, "Success" + data.toString());
						act_btn.setClickable(true);
						try {
							JSONObject jsonObject = new JSONObject(data.toString());
							// The reply's result field is itself an encrypted hex string.
							// Decryption or JSON errors are only printed, which leaves the dialog
							// open with no message.
							String result = jsonObject.getString("result");
							Log.d(tag, result);
							
							try {
								result = new ActivationAES().decrypt(result);
								jsonResult(result);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(ServerError error) {
						act_btn.setClickable(true);
						Log.d(tag, "onFail:" + error.toString());
						Toast.makeText(context, "验证失败，请检查", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 解析json数据
	 */
	final void jsonResult(String json) {
		Log.d(tag, "jsonStr:" + json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Status 0 counts as success only if the timestamp also matches; on a mismatch no
			// toast or callback fires and the dialog stays open. Any other status shows an error
			// toast.
			if (jsonObject.getInt("status") == 0) {
				// getString throws JSONException when the key is missing, and the catch below
				// handles it by printing the stack trace.
				if (jsonObject.getString("timestamp") != null && jsonObject.getString("timestamp").equals(requestTime)) {
					Toast.makeText(context, "激活成功", Toast.LENGTH_SHORT).show();
					listener.onActivationSucceed("Activation sucess");
					cancel();
				}
			} else {
				Toast.makeText(context, "激活失败，请检查激活码", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
