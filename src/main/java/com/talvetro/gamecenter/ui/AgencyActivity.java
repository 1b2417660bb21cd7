/*
 * Hands login off to a social login screen in another package and turns its result into a game
 * account. On creation it builds a full-screen white layout with a title bar, reads the target
 * package and social type from the launching intent, and at once starts that package's
 * LoginActivity for a result. A successful result's extras map goes to DGCInternal.requestApi
 * while a progress overlay is shown. Success caches the player and starts AccountSync; failure
 * shows a toast and queues a RetrieveFailedTask. A non-OK result notifies the login listener and
 * finishes.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.util.DensityUtil;
import com.talvetro.gamecenter.resource.AccountResult;
import com.talvetro.gamecenter.resource.GameInfo;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.AccountSync;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.cache.UserCache;
import com.talvetro.lib.internal.AccountError;

import java.io.Serializable;
import java.util.HashMap;

public class AgencyActivity extends Activity {

	/**
	 * Request code sent by startActivity and matched in onActivityResult; results with any other
	 * code are passed straight to super.
	 */
	private static final int REQUEST_LOGIN = 2;

	private static final String TAG = "AgencyActivity";

	RelativeLayout rootLayout;

	DGCInternal dgc;
	DGC.LoginListener loginListener;

	String appId;
	private int socialType;
	private String targetPackage;
	private int pendingCode;

	RelativeLayout retryLayout;
	RelativeLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dgc = DGCInternal.getInstance();
		final Context context = dgc.getContext();

		// A null context from the singleton is logged as a killed process, and the activity
		// finishes before any view or field is set up.
		if (context == null) {
			Log.e(TAG, "process killed");
			finish();
			return;
		}

		// Kept so a cancelled login can be reported; it may be null, which onActivityResult checks
		// before calling it.
		loginListener = dgc.registerNetworkReceiver();
		appId = dgc.getAppId();

		// create root layout for views
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundColor(0xffffffff);
		rootLayout = relativeLayout;
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, rootLayoutParams);

		// initTop adds to rootLayout, so it must follow setContentView. initData must run before
		// login, because startActivity builds its ComponentName from targetPackage.
		initTop();
		Intent intent = getIntent();
		initData(intent);
		login();
	}

	private void initData(Intent intent) {
		if (intent != null) {
			// The extra key is read exactly as spelled here and must match the sender's key; if it
			// is missing, targetPackage stays null.
			targetPackage = intent.getStringExtra("target_packge");
			// Defaults to -1 when the extra is absent and is forwarded unchanged as the "type"
			// extra.
			socialType = intent.getIntExtra("social_type",-1);
		}
	}

	private void initTop() {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		// The title bar's view id; showRetryText anchors the retry layout BELOW id 291, so both
		// values must stay equal.
		int last = 291;
		relativeLayout.setId(last);
		int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		int height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		android.widget.RelativeLayout.LayoutParams relativeLayout3 = new android.widget.RelativeLayout.LayoutParams(width, height);
		int verb = 10;
		// Rule 10 is RelativeLayout.ALIGN_PARENT_TOP, which pins the bar to the top of rootLayout.
		relativeLayout3.addRule(verb);
		relativeLayout.setBackgroundDrawable(dgc.getDrawable("dgc_bg_top_bar.9.png"));
		rootLayout.addView(relativeLayout, relativeLayout3);
		float density = DensityUtil.getDensity(this);
		TextView textView = new TextView(this);
		String text = "登录";
		textView.setText(text);
		int color = Color.WHITE;
		textView.setTextColor(color);
		float textSize = 20.0f;
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);
		// 单列显示
		textView.setSingleLine();
		// 超出范围显示省略号
		TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
		textView.setEllipsize(end);
		int textViewWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		int textViewHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(textViewWidth, textViewHeight);
		float topMarginValue = 4.0f;
		// Margins are given in dp and converted to pixels by density; at density 2.0, the top
		// margin is 8 px and each side margin is 240 px. The side margins keep the centred title
		// clear of the close button.
		int topMargin = (int) (topMarginValue * density);
		layoutParams.topMargin = topMargin;
		float sideMargin = 120.0f;
		int leftMargin = (int) (sideMargin * density);
		int rightMargin = (int) (sideMargin * density);
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;
		int center = RelativeLayout.CENTER_IN_PARENT;
		layoutParams.addRule(center);
		relativeLayout.addView(textView, layoutParams);
		ImageView imageView = new ImageView(this);
		String imageFile = "dgc_btn_close.png";
		Drawable closeDrawable = dgc.getDrawable(imageFile);
		imageView.setBackgroundDrawable(closeDrawable);
		int viewWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		int viewHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		android.widget.RelativeLayout.LayoutParams viewLayoutParams = new android.widget.RelativeLayout.LayoutParams(viewWidth, viewHeight);
		int rule = RelativeLayout.ALIGN_PARENT_RIGHT;
		viewLayoutParams.addRule(rule);
		relativeLayout.addView(imageView, viewLayoutParams);
		OnClickListener listener = new CloseClickListener(this);
		imageView.setOnClickListener(listener);
	}

	/**
	 * The overlay is shown before the request, so it is already visible while OtherLoginCallback
	 * waits for the reply.
	 */
	final void otherAccountLogin(final HashMap<String, String> extras) {
		showProgressLayout();

		OtherLoginCallback callback = new OtherLoginCallback(this);
		DGCInternal.requestApi(extras, callback);
	}

	final void onAccountRetrieveFailed(AccountError error) {
		hideProgressLayout();
		// The toast joins the localized failure text and the error message with ", ". The progress
		// overlay is hidden first so it does not stay over the screen.
		showToast(dgc.getString2("LOGIN_FAILED_MSG") + ", " + dgc.getErrorMessage(error));
		Runnable action = new RetrieveFailedTask(this);
		// runOnUiThread runs the task at once when already on the UI thread; otherwise it queues
		// it there.
		runOnUiThread(action);
	}

	final void showRetryText() {
		// The retry layout is built only on the first call. Later calls just bring it to the front
		// and make it visible again.
		if (retryLayout == null) {
			Context context = getApplicationContext();
			retryLayout = new RelativeLayout(context);
			int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			int height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(width, height);
			int rule = RelativeLayout.BELOW;
			int anchor = 291;
			// Placing it below the title bar keeps the close button visible and clickable over the
			// retry screen.
			layoutParams.addRule(rule, anchor);
			rootLayout.addView(retryLayout, layoutParams);

			Button button = new Button(context);
			String text = "点击重试";
			button.setText(text);
			float textSize = 20.0f;
			button.setTextSize(textSize);
			OnClickListener clickListener = new RetryClickListener(this);
			button.setOnClickListener(clickListener);
			int buttonWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			int buttonHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			android.widget.RelativeLayout.LayoutParams buttonLayoutParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			int center = RelativeLayout.CENTER_IN_PARENT;
			buttonLayoutParams.addRule(center);
			retryLayout.addView(button, buttonLayoutParams);
		}

		retryLayout.bringToFront();
		retryLayout.setVisibility(View.VISIBLE);
	}

	final void onAccountRetrieveSucceeded(AccountResult result, final HashMap<String, String> extras) {
		final DGCInternal dgc = this.dgc;
		Player player = result.player;
		GameInfo gameInfo = result.gameInfo;
		Context context = dgc.getContext();
		UserCache cache = UserCache.getInstance(context);
		String userId = player.id;
		String userName = player.nickname;
		// The user id and nickname are saved to UserCache before the sync starts. AccountCallback
		// receives the gameInfo from the same result.
		cache.saveUser(userId, userName);
        AccountSync.sync(player.id,appId,new AccountCallback(this, gameInfo));
	}

	private void showProgressLayout() {
		// Runs the task directly on the main thread, otherwise posts it through dgc, so these
		// helpers can be called from network callback threads.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			showProgressTask.run();
		} else {
			dgc.post(showProgressTask);
		}
	}

	final void hideProgressLayout() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			hideProgressTask.run();
		} else {
			dgc.post(hideProgressTask);
		}
	}

	/**
	 * Each task is created once at field initialization, so every show or hide call reuses the
	 * same Runnable instance.
	 */
	private Runnable hideProgressTask = new HideProgressTask(this);

	private Runnable showProgressTask = new ShowProgressTask(this);


	private void showToast(String message) {
		final DGCInternal dgc = DGCInternal.getInstance();
		// Toasts are shown directly on the main thread; from other threads they are posted as a
		// ToastTask carrying the message.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			Context context = dgc.getContext();
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			Runnable runner = new ToastTask(this, dgc, message);
			dgc.post(runner);
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	private void login() {
		startActivity(REQUEST_LOGIN);
	}

	private void startActivity(int request_code) {
		Intent intent = new Intent();

		// Starts an explicit component: the LoginActivity class inside targetPackage, with the
		// social type passed as "type".
		ComponentName componentName = new ComponentName(targetPackage,"com.talvetro.sociallogin.LoginActivity");
		intent.setComponent(componentName);
		intent.putExtra("type",socialType);
		startActivityForResult(intent, request_code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_LOGIN){
			// RESULT_OK with null data does nothing, so the activity stays open with no overlay.
			// Any other result code counts as a cancel and finishes the activity.
			if(resultCode == RESULT_OK){
				if(data != null){
					Serializable serializableExtra = data.getSerializableExtra("extras");
					// The map is also kept in the extras field before being sent to
					// otherAccountLogin.
					extras = (HashMap<String, String>) serializableExtra;
					otherAccountLogin(extras);
				}
			}else {
				if (loginListener != null){
					loginListener.onLoginCanceled();
				}
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed by returning true, so pressing back does not close this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * Holds the extras map from the most recent successful login result.
	  */
	 HashMap<String, String> extras;
}
