/*
 * Shows a borderless strip near the top of the screen that logs in on its own after two seconds
 * with the remembered account, while offering a switch button. The constructor sizes and places
 * the window and inflates the layout. setupAutoLoginUI then chooses the account. For the Ledou
 * type it tries saved private accounts that MultiAccountManager still knows, dropping the others,
 * then the first of all accounts, then device login. Other types reuse the last username.
 * initAccountLoginUI and initMachineLoginUI show the name, wire the switch button and post the
 * matching login Runnable through the plugin.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.impl.UserPrefs;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.helper.MultiAccountManager;

import java.util.List;

/**
 * 自动登录界面.
 */
public final class AutoLoginDialog extends Dialog {
	
	Activity activity;
	UserPlugin plugin;
	UserPrefs userHelper;
	private DialogViewHelper uiTool;
	private int delay;
	String logTag = "AutoLoginDialog";
	private TextView nameView = null;// 显示的用户名
	Button switchButton;// 切换的按钮
	LedouAccounts account;
	private LinearLayout contentLayout;
	private ImageView logoView;

	/**
	 * Runs when the chosen account has no username. All five login tasks are created once, and the
	 * init methods post them with a 2000 ms delay.
	 */
	private Runnable machineLoginTask = new EmptyUsernameTask(this);

	Runnable guestLoginTask = new GuestLoginTask(this);

	Runnable ledouLoginTask = new AutoLoginRunnable(this);

	Runnable autoLoginTask = new AutoLoginTask(this);

	Runnable defaultLoginTask = new ModuleLoginTask(this);

	protected LoginContext resourceManager;
	public boolean autoLogin = false;
	boolean fromLoginPage;

	public AutoLoginDialog(Activity activity, boolean fromLoginPage) {
		super(activity);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView
		// below.
		this.requestWindowFeature(1);
		// Not cancelable, so the back key does not close the strip while a delayed login is
		// pending.
		this.setCancelable(false);
		this.activity = activity;
		this.plugin = UserPlugin.getInstance();
		this.userHelper = plugin.getUserHelper();
		this.uiTool = plugin.getUiTool();
		this.resourceManager = plugin.getResourceManager();
		this.fromLoginPage = fromLoginPage;
		this.delay=15;

		Window window = this.getWindow();
		// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1), the same placement
		// applyWindowLayout writes with named constants.
		window.setGravity(49);
		WindowManager.LayoutParams attr = window.getAttributes();
		// The top offset is 120 scaled dp in landscape and 240 in portrait. The strip spans the
		// full screen width and is 75 scaled dp tall.
		if (DeviceInfo.isLandscape(this.activity)) {
			attr.y = uiTool.scaledDpToPx(120.0F);
		} else {
			attr.y = uiTool.scaledDpToPx(240.0F);
		}

		attr.width = DeviceInfo.getScreenSize(this.activity)[0];

		attr.height = uiTool.scaledDpToPx(75.0F);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setAttributes(attr);

		this.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_auto_login_dialog"));
		this.nameView = ((TextView) findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_ald_name")));// 帐号
		this.switchButton = ((Button) findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_ald_but")));
		// Called after the views are found, because the init methods write nameView and wire
		// switchButton.
		this.setupAutoLoginUI();
	}
	
	private AutoLoginDialog(Context context) {
		super(context);
	}

	/**
	 * 应用布局.
	 */
	private void applyWindowLayout(){
		Window window = getWindow();
		window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams attr = window.getAttributes();
		if (DeviceInfo.isLandscape(activity)) {
			attr.y = uiTool.scaledDpToPx(120);
		} else {
			attr.y = uiTool.scaledDpToPx(240);
		}

		attr.width = (DeviceInfo.getScreenSize(activity))[0];

		attr.height = uiTool.scaledDpToPx(75);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setAttributes(attr);
	}
	
	/**
	 * 设置登录界面.
	 */
	private void setupLoginUI() {
		this.setContentView(ResourceHelper.getResourceId(
				activity.getPackageName(), "layout",
				"dgc_auto_login_dialog"));
		nameView = (TextView) findViewById(ResourceHelper.getResourceId(
				activity.getPackageName(), "id", "dgc_ald_name"));// 帐号
		switchButton = (Button) findViewById(ResourceHelper.getResourceId(
				activity.getPackageName(), "id", "dgc_ald_but"));
	     
		LogUtil.d(logTag, "switchUI lastlogintype:" + userHelper.getLastLoginType());
        if (userHelper.getLastLoginType() == UserPlugin.LEDOU_LOGIN_TYPE) {
		List<LedouAccounts> accounts=
		MultiAccountManager.getInstance().getPrivateAccounts(activity);
		while (!accounts.isEmpty()) {
			account = accounts.get(0);
			if (MultiAccountManager.getInstance().findAccount(
					account.username) != null) {
				initAccountLoginUI();
				return;
			}
			MultiAccountManager.getInstance().removePrivateAccount(activity, account.username, null);
			accounts.remove(0);
		}
		List<LedouAccounts> allaccounts=
				MultiAccountManager.getInstance().getAccounts();
		if(!allaccounts.isEmpty()) {
			if (account == null) {
				account = allaccounts.get(0);
			}
			initAccountLoginUI();
			return;
		}
		account = new LedouAccounts();
		initMachineLoginUI();
       } else {
	    account = new LedouAccounts();
	    account.username = userHelper.getLastUname();
	    initAccountLoginUI();
        }
	}
	
	private void setupAutoLoginUI() {
		LogUtil.d(logTag, "switchUI lastlogintype:" + userHelper.getLastLoginType());
        if (userHelper.getLastLoginType() == UserPlugin.LEDOU_LOGIN_TYPE) {
		List<LedouAccounts> accounts=
		MultiAccountManager.getInstance().getPrivateAccounts(activity);
		while (!accounts.isEmpty()) {
			account = accounts.get(0);
			if (MultiAccountManager.getInstance().findAccount(
					account.username) != null) {
				initAccountLoginUI();
				return;
			}
			MultiAccountManager.getInstance().removePrivateAccount(activity, account.username, null);
			accounts.remove(0);
			// Cleared so that, when every private account is dropped, the fallback below takes the
			// first of all accounts.
			account = null;
		}
		List<LedouAccounts> allaccounts=
				MultiAccountManager.getInstance().getAccounts();
		if(!allaccounts.isEmpty()) {
			if (account == null) {
				account = allaccounts.get(0);
			}
			initAccountLoginUI();
			return;
		}
		// With no accounts at all, the empty account sends initMachineLoginUI straight to the
		// device login task.
		account = new LedouAccounts();
		initMachineLoginUI();
       } else {
	    // Guest and other types reuse the last username saved in UserPrefs.
	    account = new LedouAccounts();
	    account.username = userHelper.getLastUname();
	    initAccountLoginUI();
        }
	}
	/**
	 * 设置自动登录界面.
	 */
	private void initAccountLoginUI() {
		LogUtil.d(logTag, "initAccountLoginUI");
		// An empty name skips the name display and switch button wiring and schedules device
		// login.
		if (TextUtils.isEmpty(account.username)) {
			plugin.postDelayed(machineLoginTask, 2000L);
		} else {
			this.nameView.setText(account.username);
			this.switchButton.setOnClickListener(new CutoverClickListener(
			this));

			// The last login type picks the task: the guest task, the Ledou task, or
			// ModuleLoginTask for any other type.
			if (this.userHelper.getLastLoginType() == UserPlugin.LEDOU_GUEST_TYPE) {
			plugin.postDelayed(this.guestLoginTask, 2000L);
			} else if (this.userHelper.getLastLoginType() == UserPlugin.LEDOU_LOGIN_TYPE) {
			plugin.postDelayed(this.ledouLoginTask, 2000L);
			} else {
			plugin.postDelayed(this.defaultLoginTask, 2000L);
            }
		}
	}
	
	private void initMachineLoginUI(){
		LogUtil.d(logTag, "initMachineLoginUI cutoverButton click");
		System.out.println("设备登录");
		if (TextUtils.isEmpty(this.account.username)) {
			plugin.postDelayed(machineLoginTask, 2000L);
		} else {
			// LoginStatus is set before the delayed auto login is posted.
			UserPlugin.getInstance().LoginStatus = 8;
			this.nameView.setText(this.account.username);
			this.switchButton.setOnClickListener(new MachineLoginClickListener(
					this));
			plugin.postDelayed(autoLoginTask, 2000L);
		}
	}

	/**
	 * 显示Dialog
	 * */
	private void showDialog() {
		WelcomeToast wt = new WelcomeToast(this.getContext());
		wt.show();
	}

	/**
	 * 弹出提示Toast
	 * */
	void postOnUiThread(String text) {
		// A main-looper Handler lets callers on any thread show the toast through ShowToastTask.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ShowToastTask(this, text));
	}

}
