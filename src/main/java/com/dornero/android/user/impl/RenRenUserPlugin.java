/*
 * Shows a full-screen RenRen login dialog and hands the entered username and password to a
 * background login task. showLoginView stores the host activity, extra string and result handler
 * and creates a LayoutHelper before it builds LoginDialog, because the dialog's constructor reads
 * both layoutHelper and activity. renrenLoginAction checks the credentials, shows a loading bar
 * and queues SnsLoginTask on ApiClient's executor, using the channel ID and UDID from SkynetCache.
 * onGetAccountSuccess closes the dialog.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.util.DrawableUtils;
import com.s1.lib.widget.TitleBar;

/**
 * Implements the user module for the RenRen login type; all three URL getters return null.
 */
public class RenRenUserPlugin implements UserModuleInterface{
	/**
	 * Returned by getLoginType to identify this module.
	 */
	private static final int LOGIN_TYPE_RENREN = 4;
	/**
	 * Public and non-final; each constructor call reports it once through DsStateAPI.
	 */
	public static int ACTION_REPORT_ID = 1013;
	
	/**
	 * Created in showLoginView, so it is null until the first call and LoginDialog must not be
	 * built before then.
	 */
	private LayoutHelper layoutHelper;
	private Context context;
	Plugin plugin;
	PluginResultHandler loginHandler;
	Dialog dialog = null;
	/**
	 * Host activity given to showLoginView; used as the Context for the form widgets and for the
	 * loading bar.
	 */
	private Activity activity = null;
	
	/**
	 * Replaced on every showLoginView call.
	 */
	private String extraInfo = null;
	
	/**
	 * Holds the strings registered from the RenRen values.xml; the dialog's labels, hints and
	 * toasts are looked up here.
	 */
	protected LoginContext resourceLoader;

	/**
	 * Sets up string resources and reports the action event; it builds no UI, which waits for
	 * showLoginView.
	 */
	public RenRenUserPlugin(Plugin userPlugin) {
		plugin = userPlugin;
		this.context = userPlugin.getApplicationContext();

		resourceLoader = new LoginContext(this.context);
		// register must come before load so that load includes this values file.
		resourceLoader.register("skynet/user/renren", "string", new String[] {"values.xml"});
		resourceLoader.load();
		
		DsStateAPI.onActionReportEvent(ACTION_REPORT_ID);
	}
	
	/**
	 * Inner class, so it reads the outer plugin, layoutHelper, activity and resourceLoader fields
	 * directly.
	 */
	final class LoginDialog extends Dialog{			
		/**
		 * Fixed IDs let RelativeLayout rules refer to the title bar and the form.
		 */
		private static final int TITLE_BAR_ID = 10010;
		private static final int FORM_ID = 10100;
		
		private RelativeLayout contentLayout = null;
		private LinearLayout formLayout = null;
		private RelativeLayout rootLayout = null;
		private Context context = null;

		public LoginDialog(Context context) {
			// The fullscreen theme has no window title, so the custom TitleBar below takes that
			// place.
			super(context,android.R.style.Theme_NoTitleBar_Fullscreen);
			this.context = context;
		
			rootLayout = new RelativeLayout(this.context);
			rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
			this.setContentView(rootLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					
			contentLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// RelativeLayout resolves rules by ID at layout time, so this rule can name the title
			// bar even though the bar is added later.
			contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			// Only left and right padding; the vertical gaps come from the form margins.
			contentLayout.setPadding(layoutHelper.scale(LayoutHelper.SPACING), 0, layoutHelper.scale(LayoutHelper.SPACING), 0);	//左右边距
			rootLayout.addView(contentLayout, contentLayoutParams);
			
			//TitleBar部分
			TitleBar titleBar = new TitleBar(this.context, plugin);
			titleBar.setId(TITLE_BAR_ID);
			titleBar.setTitle(plugin.getString("chat_title_renren_login"));			
			titleBar.setBackButtonDrawable(DrawableUtils.newSelector(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
			// The back listener gets the dialog so it can act on this window.
			titleBar.setBackButtonListener(new BackClickListener(this));
			
			// Only the back button is used on this screen.
			titleBar.setRightButtonVisibility(View.GONE);
			
			rootLayout.addView(titleBar);

			//表单部分
			formLayout = new LinearLayout(this.context);
			formLayout.setOrientation(LinearLayout.VERTICAL);
			formLayout.setId(FORM_ID);

			RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			formLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			contentLayout.addView(formLayout, formLayoutParams);

			//ID登录
			LinearLayout idPanel = new LinearLayout(activity);
			idPanel.setId(339);
			// Making the panel focusable lets the container itself hold focus.
			idPanel.setFocusableInTouchMode(true);
			idPanel.setFocusable(true);
			idPanel.setOrientation(LinearLayout.VERTICAL);
			idPanel.setBackgroundDrawable(plugin.getDrawable("dgc_edittext_bg.9.png"));
			LinearLayout.LayoutParams idPanelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The margin is run through layoutHelper.scale so it adapts to the screen.
			idPanelParams.topMargin = layoutHelper.scale(LayoutHelper.FORM_TOP_MARGIN);
			formLayout.addView(idPanel, idPanelParams);

			//Username输入框
			View usernameField = layoutHelper.createInputField(resourceLoader.getString("chat_username_label"), 322, resourceLoader.getString("chat_renren_username_hint"), false);
			idPanel.addView(usernameField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			//Divider
			View divider  = new View(activity);
			divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
			// The divider is scale(1.0F) pixels tall, so it stays a thin line at any density.
			idPanel.addView(divider, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, layoutHelper.scale(1.0F)));

			//Password输入框
			View pwdField = layoutHelper.createInputField(resourceLoader.getString("chat_pwd_label"), 357, resourceLoader.getString("chat_pwd_hint"), true);
			idPanel.addView(pwdField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			final Button idLoginBtn = new Button(activity);
			idLoginBtn.setBackgroundDrawable(DrawableUtils.newSelector(plugin.getDrawable("dgc_button_green.9.png"), plugin.getDrawable("dgc_button_green_action.9.png")));
			idLoginBtn.setTextColor(Color.parseColor(LayoutHelper.TEXT_COLOR));
			idLoginBtn.setTextSize(LayoutHelper.TEXT_SIZE);
			// Only vertical padding; the button's width comes from FILL_PARENT.
			idLoginBtn.setPadding(0, layoutHelper.scale(LayoutHelper.BUTTON_PADDING), 0, layoutHelper.scale(LayoutHelper.BUTTON_PADDING));
			idLoginBtn.setText(resourceLoader.getString("chat_login_submit"));
			LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			loginBtnParams.topMargin = layoutHelper.scale(LayoutHelper.SPACING);
			formLayout.addView(idLoginBtn, loginBtnParams);

			//处理按钮事件
			idLoginBtn.setOnClickListener(new LoginClickListener(this));
		}

		@SuppressWarnings("unused")
		private void initRootLayout(){
			rootLayout = new RelativeLayout(context);
			rootLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
			this.setContentView(rootLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					
			contentLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			contentLayout.setPadding(layoutHelper.scale(LayoutHelper.SPACING), 0, layoutHelper.scale(LayoutHelper.SPACING), 0);	//左右边距
			rootLayout.addView(contentLayout, contentLayoutParams);
		}
		
		@SuppressWarnings("unused")
		private void initTitleBar(){
			//TitleBar部分
			TitleBar titleBar = new TitleBar(context, plugin);
			titleBar.setId(TITLE_BAR_ID);
			titleBar.setTitle(plugin.getString("chat_title_renren_login"));			
			titleBar.setBackButtonDrawable(DrawableUtils.newSelector(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
			titleBar.setBackButtonListener(new BackClickListener(this));
			
			titleBar.setRightButtonVisibility(View.GONE);
			
			rootLayout.addView(titleBar);

			//表单部分
			formLayout = new LinearLayout(context);
			formLayout.setOrientation(LinearLayout.VERTICAL);
			formLayout.setId(FORM_ID);

			RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			formLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			contentLayout.addView(formLayout, formLayoutParams);
		}
		
		@SuppressWarnings("unused")
		private void initLoginForm(){
			//ID登录
			LinearLayout idPanel = new LinearLayout(activity);
			idPanel.setId(339);
			idPanel.setFocusableInTouchMode(true);
			idPanel.setFocusable(true);
			idPanel.setOrientation(LinearLayout.VERTICAL);
			idPanel.setBackgroundDrawable(plugin.getDrawable("dgc_edittext_bg.9.png"));
			LinearLayout.LayoutParams idPanelParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			idPanelParams.topMargin = layoutHelper.scale(LayoutHelper.FORM_TOP_MARGIN);
			formLayout.addView(idPanel, idPanelParams);

			//Username输入框
			View usernameField = layoutHelper.createInputField(resourceLoader.getString("chat_username_label"), 322, resourceLoader.getString("chat_renren_username_hint"), false);
			idPanel.addView(usernameField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			//Divider
			View divider  = new View(activity);
			divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
			idPanel.addView(divider, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, layoutHelper.scale(1.0F)));

			//Password输入框
			View pwdField = layoutHelper.createInputField(resourceLoader.getString("chat_pwd_label"), 357, resourceLoader.getString("chat_pwd_hint"), true);
			idPanel.addView(pwdField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			final Button idLoginBtn = new Button(activity);
			idLoginBtn.setBackgroundDrawable(DrawableUtils.newSelector(plugin.getDrawable("dgc_button_green.9.png"), plugin.getDrawable("dgc_button_green_action.9.png")));
			idLoginBtn.setTextColor(Color.parseColor(LayoutHelper.TEXT_COLOR));
			idLoginBtn.setTextSize(LayoutHelper.TEXT_SIZE);
			idLoginBtn.setPadding(0, layoutHelper.scale(LayoutHelper.BUTTON_PADDING), 0, layoutHelper.scale(LayoutHelper.BUTTON_PADDING));
			idLoginBtn.setText(resourceLoader.getString("chat_login_submit"));
			LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			loginBtnParams.topMargin = layoutHelper.scale(LayoutHelper.SPACING);
			formLayout.addView(idLoginBtn, loginBtnParams);

			//处理按钮事件
			idLoginBtn.setOnClickListener(new LoginClickListener(this));
		}
		
		@Override
        protected final void onStop() {
            super.onStop();
        }
	}
	
	@Override
	public void showLoginView(Activity activity,String extra, PluginResultHandler loginHandler){
		this.activity = activity;
		this.extraInfo = extra;
		this.loginHandler = loginHandler;

		// Must come before new LoginDialog, whose constructor calls layoutHelper.scale and
		// createInputField.
		layoutHelper = new LayoutHelper(activity, plugin);
		
		dialog = new LoginDialog(activity);
		// A cancel listener built on this plugin handles the user closing the dialog with back.
		dialog.setOnCancelListener(new LoginCancelListener(this));
		
		dialog.show();
	}
	
	/**
	 * SnsLoginTask takes its arguments as channelId, uuid, password, username, type, cb, an order
	 * that differs from this method's parameters, so keep them aligned when editing.
	 */
	private void snsSocialLogin(String channelId, String type, String username, String password, String uuid, boolean needRequestNewAddress, final RequestCallback cb) {
		ApiClient.getExecutor().execute(new SnsLoginTask(this, channelId, uuid, password, username, type, cb));
	}
	
	/**
	 * Returns early with a toast when either value is null or empty; for example ("abc", "") shows
	 * chat_login_failed_empty and starts no request or loading bar.
	 */
	final void renrenLoginAction(String loginName, String loginPassword) {
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPassword)) {
			plugin.makeToast(resourceLoader.getString("chat_login_failed_empty"));
			return;
		}

		// Shown only after validation passes, so an empty-field toast never leaves a loading bar
		// on screen.
		plugin.showLoadingBar(activity);
		
		// Both values are read from the shared SkynetCache at the moment of the request.
		String channelId = SkynetCache.get().getChannelId();
		String newUDID = SkynetCache.get().getNewUDID();
		
		// The result goes to a LoginRequestCallback built on this plugin rather than straight to
		// loginHandler.
		snsSocialLogin(channelId, "2", loginName, loginPassword, newUDID, false, new LoginRequestCallback(this));
	}

	/**
	 * The null check covers a call made before showLoginView has created a dialog.
	 */
	protected void onGetAccountSuccess() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public int getLoginType() {
		return LOGIN_TYPE_RENREN;
	}
	
	@Override
	public String getFriendsUrl() {
		return null;
	}
	
	@Override
	public String getFollowersUrl() {
		return null;
	}
	
	@Override
	public String getBilateralUrl() {
		return null;
	}
}
