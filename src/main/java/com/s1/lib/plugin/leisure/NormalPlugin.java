package com.s1.lib.plugin.leisure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.GameAbstract;

import java.util.HashMap;

/**
 * "normal" 插件: 游戏存档 (按 key 存在服务器上, 属于当前登录的用户) 和意见反馈。
 */
public class NormalPlugin extends GameAbstract {

	/** 签名请求 (用户的 access token) */
	private static final int FLAG_SIGNED = 0x1;

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void saveGameData(String key, byte[] content, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
		ApiClient.request("POST", "game/save_data", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
			}

			@Override
			public void onFail(ServerError error) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	@Override
	public void downloadGameData(String key, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		ApiClient.request("GET", "game/get_data", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				String content = ((JsonObject) obj).get("content").getAsString();
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, Base64.decode(content, Base64.NO_WRAP)));
			}

			@Override
			public void onFail(ServerError error) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	@Override
	public void postFeedback(String contact, String feedback, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contact", contact);
		params.put("content", feedback);
		ApiClient.request("POST", "feedback/post", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
			}

			@Override
			public void onFail(ServerError error) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	/** 意见反馈页: 联系方式、反馈内容、提交 (postFeedback)。 */
	@Override
	public void showFeedbackPage() {
		post(new Runnable() {
			@Override
			public void run() {
				Activity activity = SkynetCache.get().getCurrentActivity();
				if (activity == null || activity.isFinishing()) {
					return;
				}
				final Dialog dialog = new Dialog(activity);
				dialog.setTitle("意见反馈");
				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				final EditText contact = new EditText(activity);
				contact.setHint("联系方式 (QQ/手机)");
				final EditText content = new EditText(activity);
				content.setHint("请输入您的意见或建议");
				content.setMinLines(3);
				Button submit = new Button(activity);
				submit.setText("提交");
				layout.addView(contact);
				layout.addView(content);
				layout.addView(submit);
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(content.getText().toString().trim())) {
							makeToast("请输入反馈内容");
							return;
						}
						postFeedback(contact.getText().toString().trim(), content.getText().toString().trim(),
								new PluginResultHandler() {
									@Override
									public void onHandlePluginResult(PluginResult result) {
										if (result.getStatus() == PluginResult.Status.OK) {
											makeToast("提交成功，感谢您的反馈");
											dialog.dismiss();
										} else {
											makeToast(result.getMessage());
										}
									}
								});
					}
				});
				dialog.setContentView(layout);
				dialog.show();
			}
		});
	}
}
