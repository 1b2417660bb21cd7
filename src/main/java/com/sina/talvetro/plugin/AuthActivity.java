/*
 * Runs Weibo single sign-on in a full-screen, title-less activity and reports each outcome to the
 * SDKPluginSina singleton through onLoginResp. onCreate builds the auth request from the app key
 * in the plugin's shared map and starts SsoHandler, whose results reach AuthListener, partly by
 * way of onActivityResult. The outcome codes are 1 with a parsed token on success, 0 on cancel or
 * the back key, -1 when the bundle carries a code, and -2 on an SDK exception; the activity
 * finishes after reporting.
 */
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.s1.lib.utils.LogUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthActivity extends Activity {
	private static final String TAG = AuthActivity.class.getSimpleName();
	/**
	 * Kept so onActivityResult can hand the result back to the handler that started sign-on; null
	 * until sinaAuth runs.
	 */
	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		sinaAuth();
	}

	private void sinaAuth() {

		// SINA_APP_KEY must already be in the shared map, which SDKPluginSina.init fills; a
		// missing key makes toString throw.
		String sinaKey = SDKPluginSina.getInstance().map.get("SINA_APP_KEY")
				.toString();
		String redirectUrl = "https://api.weibo.com/oauth2/default.html";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
		AuthInfo authInfo = new AuthInfo(this, sinaKey, redirectUrl, scope);
		ssoHandler = new SsoHandler(this, authInfo);

		ssoHandler.authorize(new AuthListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (ssoHandler != null) {
			// Forwards the activity result to the handler; without this, AuthListener is not
			// called for results that come back this way.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back counts as a cancel (code 0), so the plugin's listener gets onAuthCancel before
			// the screen closes.
			SDKPluginSina.getInstance().onLoginResp(this, 0,
					"user cancel auth(back key)", null);
			finish();
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final class AuthListener implements WeiboAuthListener {
		@Override
		public final void onComplete(Bundle values) {
			String code = values.getString("code");
			LogUtil.d(TAG, "AuthListener onComplete values:" + values.keySet());
			// A non-empty code value is reported as a failure (-1) with the code in the message;
			// only a bundle without one is parsed into an access token.
			if (!TextUtils.isEmpty(code)) {
				String message = "sina_auth_failed\nObtained the code: " + code;
				SDKPluginSina.getInstance().onLoginResp(AuthActivity.this, -1,
						message, null);
			} else {
				Oauth2AccessToken accessToken = Oauth2AccessToken
						.parseAccessToken(values);
				SDKPluginSina.getInstance().onLoginResp(AuthActivity.this, 1,
						"ok", accessToken);

			}
			finish();
		}

		@Override
		public final void onCancel() {
			SDKPluginSina.getInstance().onLoginResp(AuthActivity.this, 0,
					"user cancel auth", null);
			finish();
		}

		@Override
		public final void onWeiboException(WeiboException e) {
			LogUtil.d(TAG,
					"onWeiboException WeiboException:" + e.getMessage());
			e.printStackTrace();

			SDKPluginSina.getInstance().onLoginResp(AuthActivity.this, -2,
					e.getMessage(), null);
			finish();
		}
	}
}
