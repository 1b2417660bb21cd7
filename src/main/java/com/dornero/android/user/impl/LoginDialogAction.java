/*
 * Drives the login dialog's actions: it reads name, password, phone and code fields from one
 * shared static Dialog, checks them locally, and hands a UserPlugin.LoginParams or a saved account
 * to the UserPlugin together with a result handler that receives this instance. One instance is
 * kept in a static field, built by create and then fetched with getInstance. Each login or
 * registration attempt that passes validation shows the plugin's loading bar before calling the
 * plugin; a failed validation only shows a toast. Phone registration is two steps sharing the
 * phone field: requestPhoneCode stores the number and asks the server for a code, then
 * submitPhoneRegister uses that stored number as the login name.
 */
package com.dornero.android.user.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.ActionCodes;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.callback.ErrorCallback;
import com.dornero.android.user.helper.MultiAccountManager;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

/**
 * 处理登录对话框的事务
 * 
 * <pre>
 * 这些事务包括：
 * 1、登录
 * 2、快速登录
 * 3、注册(用户名注册与手机注册)
 * </pre>
 */
public final class LoginDialogAction {

	/**
	 * 密码框为此值时, 使用已保存的账号登录
	 */
	public static final String TOKEN_LOGIN_MARKER = "!@#$%^";

	/**
	 * Zero-length array used only as the monitor that create locks on.
	 */
	private static final byte[] LOCK = new byte[0];

	/**
	 * 点击前的界面类型
	 */
	int lastType = -1;

	/**
	 * 将要进行的界面类型
	 */
	int pendingType;

	/**
	 * Static, so one dialog reference is shared by every caller; loginFromDialog and
	 * requestPhoneCode fill it from UserPlugin when it is null, while registerUsername and
	 * submitPhoneRegister read it directly and need it set already.
	 */
	static Dialog dialog;

	/**
	 * Set once by create; getInstance throws until then.
	 */
	static LoginDialogAction instance;

	UserPlugin plugin;

	ErrorCallback callback = null;
	PluginResultHandler resultHandler = new PluginResultCallback(this);

	/**
	 * Store searched by loginFromDialog for saved accounts; only the plugin constructor assigns
	 * it.
	 */
	MultiAccountManager ledouStore;
	String logTag = TAG;
	private final static String TAG = "LoginDialogAction";
	/**
	 * Bound to the main looper, so messages it handles run on the UI thread whatever thread posts
	 * them.
	 */
	Handler mainHandler = new ActionHandler(this,
			Looper.getMainLooper());

	private LoginDialogAction(UserPlugin plugin) {
		this.plugin = plugin;
		ledouStore = MultiAccountManager.getInstance();
	}
	
	private LoginDialogAction()
	{
	    
	}

	/**
	 * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
	 * the inner check stops two racing callers from both constructing one. Only the first call's
	 * plugin is kept; later calls return the existing instance and ignore their argument.
	 */
	public static LoginDialogAction create(UserPlugin plugin) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new LoginDialogAction(plugin);
				}
			}
		}

		return instance;
	}

	public DialogActionListener getViewListener() {
		return viewListener;
	}

	/**
	 * Throws a RuntimeException until create has run at least once.
	 */
	public static LoginDialogAction getInstance() {
		if (instance == null)
			throw new RuntimeException("get(UserPlugin) never called");

		return instance;
	}

	public void setCallback(ErrorCallback cb) {
		callback = cb;
	}

	private final static char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	private final int codeLength = 9;

	/**
	 * Click listener for the dialog's views plus callbacks for cancelling, picking a saved account
	 * and requesting a verification code; getViewListener hands out the MenuClickListener held in
	 * viewListener.
	 */
	public static interface DialogActionListener extends View.OnClickListener {

		void onCancel();

		void onAccountSelected(UserModuleInfo user);

		/**
		 * 获得验证码
		 * 
		 * @param type
		 *            验证码的用途
		 */
		void onCodeAction(int type);
	}

	DialogActionListener viewListener = new MenuClickListener(this);

	/**
	 * Runs a NicknameFetchTask built from these arguments on ApiClient's executor, so the work
	 * leaves the calling thread and this method returns at once.
	 */
	public void executeRequest(String animFrameWorkLib, String cmdNameID,
			HashMap<String, ?> params, ResponseCallback listener) {
		ApiClient.getExecutor().execute(
				new NicknameFetchTask(this,

				animFrameWorkLib, cmdNameID, params, listener));
	}

	/**
	 * 从对话框读取账号和密码进行登录
	 */
	void loginFromDialog() {
		// Lazy fill of the shared dialog from UserPlugin on first use.
		if (dialog == null) {
			dialog = UserPlugin.getInstance().getDialog();
			android.util.Log.d(TAG, "LoginUI getCode" + dialog);
		}
		// A missing view leaves its value as the empty string, which loginWithAccount then rejects
		// with a toast.
		EditText username = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_login_username"));
		EditText password = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_login_pwd"));
		String loginname = "";
		if (username != null)
			loginname = username.getText().toString().trim();
		String pwd = "";
		if (password != null)
			pwd = password.getText().toString().trim();
		try {
		    DsStateAPI.onActionReportEvent(ActionCodes.LOGIN);
			// A password equal to the marker means the dialog shows a saved account rather than a
			// typed password. The private store for this name is tried first and leads to a token
			// login; then the general store, leading to an OAuth login; if neither holds the name,
			// loginWithAccount is called with the marker itself as the password.
			if (TOKEN_LOGIN_MARKER.equals(pwd)) {
				LedouAccounts savedAccount = ledouStore.findPrivateAccount(plugin
						.getApplicationContext(), loginname);
				if (savedAccount == null) {
					savedAccount = ledouStore.findAccount(loginname);
					if(savedAccount == null) {
						loginWithAccount(loginname, pwd);
					} else {
						loginByOAuth(savedAccount);
					}
				} else {
					loginByToken(savedAccount);
				}

			} else {
				// 使用手动输入时
				loginWithAccount(loginname, pwd);
			}

		} catch (Exception ex) {
			// Stack traces print only in debug builds; the loading bar is closed in case it was
			// shown before the failure.
			if (SkynetConfig.DEBUG_VERSION)
				ex.printStackTrace();
			plugin.closeLoadingBar();
		}

	}
	
	/**
	 * 登录
	 * @param loginname
	 * @param pwd
	 */
	public void loginWithAccount(String loginname, String pwd) {
		
		// TextUtils.isEmpty is true for null or "", so either empty field stops here with a toast
		// and nothing is sent; the name is checked first, so with both empty only the name message
		// appears.
		if (TextUtils.isEmpty(loginname)) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_login_failed_name_empty"));
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_login_failed_password_empty"));
			return;
		} else {

			UserPlugin.LoginParams verifyParams = new UserPlugin.LoginParams();
			verifyParams.loginName = loginname;
			verifyParams.password = pwd;
			verifyParams.verifyListener = new LoginResultHandler(this,
					loginname);

			// The loading bar goes up before the plugin call, on the plugin's current activity.
			plugin.showLoadingBar(plugin.getActivity());
			
			plugin.ledouLoginAction(
					verifyParams);
		}
	}
	
	/**
	 * Logs in with the saved account through the plugin's token login; AccountSaveCallback is
	 * given the same account along with this instance.
	 */
	private void loginByToken(LedouAccounts savedAccount) {
		AccountSaveCallback requestListener = new AccountSaveCallback(
				this, savedAccount);
		plugin.showLoadingBar(plugin
				.getActivity());
		plugin.ledouLoginActionByToken(
				savedAccount, requestListener);
	}

	/**
	 * Same shape as loginByToken but through the plugin's OAuth login, reached for accounts found
	 * only in the general store.
	 */
	private void loginByOAuth(LedouAccounts savedAccount) {
		LoginCallback requestListener = new LoginCallback(this,
				savedAccount);
		plugin.showLoadingBar(plugin
				.getActivity());
		plugin.ledouLoginActionByOAuth(
				savedAccount, requestListener);
		
	}

	@SuppressLint("NewApi")
	private void quickLogin() {
		final Random rand = new Random();
		StringBuilder nameBuilder = new StringBuilder(codeLength + 2);
		nameBuilder.append("D");
		for (int i = 0; i < codeLength; i++) {
			int __i = rand.nextInt(10);
			nameBuilder.append(__i);
		}

		String name = nameBuilder.toString();
		String pwd = generatePassword();
		try {
		    DsStateAPI.onActionReportEvent(ActionCodes.QUICK_LOGIN);
			LogUtil.e("LoginDialogAction", "name=" + name);
			UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
			registParams.loginName = name;
			registParams.password = pwd;
			registParams.verifyListener =
					new LogoutCallback(this);
			plugin.showLoadingBar(plugin.getActivity());
			plugin.quicklyLogin(registParams);
		} catch (Exception ex) {
			if (SkynetConfig.DEBUG_VERSION)
				ex.printStackTrace();
			plugin.closeLoadingBar();
		}
	}

	private void quicklyLoginWith(String name, String pwd) {

		LogUtil.e("LoginDialogAction", "name=" + name);
		UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
		registParams.loginName = name;
		registParams.password = pwd;
		registParams.verifyListener = new LogoutCallback(this);

		plugin.showLoadingBar(plugin.getActivity());

		plugin.quicklyLogin(registParams);
	}

	private static String generateUsername() {
		final Random rand = new Random();
		StringBuilder nameBuilder = new StringBuilder(11);
		nameBuilder.append("D");
		for (int i = 0; i < 9; i++) {
			int __i = rand.nextInt(10);
			nameBuilder.append(__i);
		}
		return nameBuilder.toString();
	}

	private static String generatePassword() {
		final Random rand = new SecureRandom();
		StringBuilder pwdBuilder = new StringBuilder(6);
		int l = DIGITS.length;
		for (int j = 0; j < 6; j++) {

			int i = rand.nextInt(l);
			pwdBuilder.append(DIGITS[i]);
		}
		return pwdBuilder.toString();
	}

	void registerUsername() {

		// Neither view nor dialog is null-checked, so the shared dialog must already hold the
		// username-registration views.
		EditText name = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_uregister_username"));
		EditText password = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_uregister_password"));
		String loginname = name.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		try {
		    DsStateAPI.onActionReportEvent(ActionCodes.REGISTER_USERNAME);
			// Rules run in order and the first one that fails shows its toast and returns, so only
			// one message appears per attempt.
			if (TextUtils.isEmpty(loginname)) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_login_failed_name_empty"));
				return;
			} else {
				try {
					// Length is counted in GBK bytes; ASCII letters and digits are one byte each,
					// so "abc12" (5 bytes) fails and 6 to 16 such characters pass. If GBK is
					// unavailable the exception is swallowed and this length check is skipped.
					if ((loginname.getBytes("gbk").length < 6)
							|| (loginname.getBytes("gbk").length > 16)) {
						plugin.makeToast(plugin
						 .getResourceManager().getString(
						 "chat_register_username_invalid_0"));
						return;
					}
				} catch (UnsupportedEncodingException uee) {

				}

				// Only ASCII letters and digits pass, so "ab_cdef" is rejected here.
				if (!loginname.matches("[a-zA-Z0-9]{0,16}")) {
					plugin.makeToast(plugin
							.getResourceManager().getString("chat_register_username_invalid_1"));
					return;
				}

				// Rejects a name made only of digits, such as "12345678".
				if (loginname.matches("[0-9]{0,16}")) {
					plugin.makeToast(plugin.getResourceManager().getString(
							"chat_register_username_invalid_2"));
					return;
				}
				// The first character must be a letter, so a mixed name like "1abcdef" fails here;
				// the name is non-empty at this point, so substring(0, 1) is in range.
				if (!loginname.substring(0, 1).matches("[a-zA-Z]{1}")) {
					plugin.makeToast(plugin
							.getResourceManager().getString("chat_register_username_invalid_4"));
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					plugin
							.makeToast(plugin.getResourceManager().getString(
									"chat_login_failed_password_empty"));
					return;
				} else if ((pwd.length() < 6) || (pwd.length() > 12)) {
					plugin.makeToast(plugin.getResourceManager().getString(
							"chat_register_password_invalid_1"));
					return;
				} else if (!pwd.matches("[a-zA-Z0-9_]{0,20}")) {
					plugin.makeToast(plugin.getResourceManager().getString(
							"chat_register_password_invalid_2"));
					return;
				}

				UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
				registParams.loginName = loginname;
				registParams.password = pwd;
				registParams.verifyListener = new RegisterCallback2(this,
						loginname);
				plugin.showLoadingBar(plugin
						.getActivity());
				plugin.register(
						registParams);
			}
		} catch (Exception ex) {
			if (SkynetConfig.DEBUG_VERSION)
				ex.printStackTrace();
			plugin.closeLoadingBar();
		}

	}
	
	private void registerAccount(String loginname, String pwd) {
		if (TextUtils.isEmpty(loginname)) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_login_failed_name_empty"));
			return;
		} else {
			try {
				if ((loginname.getBytes("gbk").length < 6)
						|| (loginname.getBytes("gbk").length > 16)) {
					plugin.makeToast(plugin
					 .getResourceManager().getString(
					 "chat_register_username_invalid_0"));
					return;
				}
			} catch (UnsupportedEncodingException uee) {

			}

			if (!loginname.matches("[a-zA-Z0-9]{0,16}")) {
				plugin.makeToast(plugin
						.getResourceManager().getString("chat_register_username_invalid_1"));
				return;
			}

			if (loginname.matches("[0-9]{0,16}")) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_register_username_invalid_2"));
				return;
			}
			if (!loginname.substring(0, 1).matches("[a-zA-Z]{1}")) {
				plugin.makeToast(plugin
						.getResourceManager().getString("chat_register_username_invalid_4"));
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				plugin
						.makeToast(plugin.getResourceManager().getString(
								"chat_login_failed_password_empty"));
				return;
			} else if ((pwd.length() < 6) || (pwd.length() > 12)) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_register_password_invalid_1"));
				return;
			} else if (!pwd.matches("[a-zA-Z0-9_]{0,20}")) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_register_password_invalid_2"));
				return;
			}

			UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
			registParams.loginName = loginname;
			registParams.password = pwd;
			registParams.verifyListener = new RegisterCallback2(this,
					loginname);
			plugin.showLoadingBar(plugin
					.getActivity());
			plugin.register(
					registParams);
		}

	}
	
	//******************************************* 手机注册
	public void setDialog(Dialog dialog) {
		// Writes the static field, so the new dialog replaces the old one for every caller.
		LoginDialogAction.dialog = dialog;
	}
	

	/**
	 * Last number read by requestPhoneCode; submitPhoneRegister uses it as the login name, so the
	 * code request has to come first.
	 */
	String phone;
	void requestPhoneCode(int type) {
		if (dialog == null) {
			dialog = UserPlugin.getInstance().getDialog();
			android.util.Log.d(TAG, "LoginUI getCode" + dialog);
		}
	
		EditText phoneText = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_phone_register_phoneNubber"));
		// If the view is missing, phone keeps its previous value and the empty check below
		// decides.
		if (phoneText != null) {
			// Only spaces are removed: "138 0000 0000" becomes "13800000000", while other
			// separators stay.
			phone = phoneText.getText().toString().replaceAll(" ", "");
		}

		boolean bool = true;
		if (TextUtils.isEmpty(phone)) {
			plugin.makeToast(plugin.getString("dgc_phone_num_is_empty"));
			bool = false;
		}
		if (bool) {
			String phone_remove_whitespace = phone;
			VerifyCodeCallback vcListener = new VerifyCodeCallback(this, type);
			HashMap<String, String> h = new HashMap<String, String>();
			h.put("phone", phone_remove_whitespace);
			// The type sent to the server is always "register"; the method's type argument only
			// goes to VerifyCodeCallback.
			h.put("type", "register");
			// The reply to this request goes to vcListener, not to the caller.
			ApiClient.request("GET", "accounts/getCode",
					h, 256,
					null, vcListener);
		}
	}

	private boolean checkPhoneNotEmpty() {
		if (TextUtils.isEmpty(phone)) {
			plugin.makeToast(plugin.getString("dgc_phone_num_is_empty"));
			return false;
		}

		return true;
	}

	void submitPhoneRegister() {
		// No lazy fill or null check here, so the dialog must already be set and hold the second
		// phone-registration step's views.
		EditText  code = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_pregister2_code"));
		EditText pwd = (EditText) dialog.findViewById(ResourceHelper
				.getResourceId(dialog.getContext().getPackageName(), "id",
						"dgc_pregister2_pwd"));
		String codeValue = code.getText().toString().trim();
		String pwdValue = pwd.getText().toString().trim();

		try {
		    DsStateAPI.onActionReportEvent(1027);
			// The name comes from the stored phone field, not from the dialog, and is null if
			// requestPhoneCode never read a number.
			String name = phone;
			if (TextUtils.isEmpty(pwdValue)) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_login_failed_password_empty"));
				return;
			} else if ((pwdValue.length() < 6) || (pwdValue.length() > 20)) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_register_password_invalid_1"));
				return;
			} else if (!pwdValue.matches("[a-zA-Z0-9_]{0,20}")) {
				plugin.makeToast(plugin.getResourceManager().getString(
						"chat_register_password_invalid_2"));
				return;
			}
			UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
			registParams.loginName = name;
			registParams.password = pwdValue;
			// The code is sent trimmed but is not checked locally, so an empty code still reaches
			// the plugin.
			registParams.verifyCode = codeValue;
			registParams.registerType = "3";
			registParams.verifyListener = new RegisterResultHandler(this,
					registParams.loginName);
			plugin.showLoadingBar(plugin.getActivity());
			plugin.register(registParams);

		} catch (Exception ex) {
			if (SkynetConfig.DEBUG_VERSION)
				ex.printStackTrace();
			plugin.closeLoadingBar();
		}
	}

	/**
	 * 手机注册: 提交手机号、验证码和密码
	 * 
	 * @param phone
	 * @param code
	 * @param pwd
	 */
	private void submitPasswordForPhone(String phone, String code, String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_login_failed_password_empty"));
			return;
		} else if ((pwd.length() < 6) || (pwd.length() > 20)) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_register_password_invalid_1"));
			return;
		} else if (!pwd.matches("[a-zA-Z0-9_]{0,20}")) {
			plugin.makeToast(plugin.getResourceManager().getString(
					"chat_register_password_invalid_2"));
			return;
		}
		UserPlugin.LoginParams registParams = new UserPlugin.LoginParams();
		registParams.loginName = phone;
		registParams.password = pwd;
		registParams.verifyCode = code;
		registParams.registerType = "3";
		registParams.verifyListener = new RegisterResultHandler(this,
				phone);
		plugin.showLoadingBar(plugin
				.getActivity());
		plugin.register(registParams);
	}

	// 保存点击前登录界面状态
	private void saveLastType() {
		lastType =  pendingType;
	}

	/**
	 * Records the pending screen type as the plugin's login type.
	 */
	void onSocialLoginSelected() {
		plugin.mLoginType = pendingType;
	}
}
