/*
 * Drives a verification code step that repeats a pending login, registration or guest login. show
 * reads the action type and login type from the caller's map, inflates the layout, wires the back,
 * submit and image listeners, and starts a VerifyCodeTask on the ApiClient executor, giving it an
 * ImageVerifyCallback for the image view. Package-private fields carry this state to the
 * listeners. VerifyCodeSubmitListener copies the entered code into UserPlugin.verifycode and
 * repeats the pending action; the back button or back key clears that code and returns to the
 * login UI.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;
import java.util.List;

public final class VerifyCodeDialog
{
	Activity activity = null;

	LoginContext loginApi = null;

	private LoginDialogAction.DialogActionListener userConfig = null;

	private DialogViewHelper accountInfo = null;

	List<UserModuleInfo> accounts = null;

	Dialog dialog = null;

	/**
	 * The caller's map, replaced by show; it must hold an Integer under loginType and may hold a
	 * String under type.
	 */
	private HashMap<String, Object> params = new HashMap();

	public static final String KEY_LOGIN_TYPE = "loginType";
	private HashMap<String, String> stringParams = new HashMap();

    public static final String KEY_TYPE = "type";

    /**
     * VerifyCodeSubmitListener matches these three type values to choose the action to repeat.
     * With any other value, submit only stores the code and shows the loading bar.
     */
    public static final String VALUE_ACCOUNT_LOGIN = "account_login";

    public static final String VALUE_ACCOUNT_REGISTER = "account_register";

    public static final String VALUE_GUEST_LOGIN = "guest_login";

	/**
	 * The trimmed text last read from the input by VerifyCodeSubmitListener.
	 */
	String verifyCode = null;
	private static final String TAG = "VerifyCodeUI";
	/**
	 * Under account_login, CODE_FIVE repeats the OAuth login and CODE_TWO the parameter login; any
	 * other value starts nothing.
	 */
	int loginType = 0;
	EditText verifyCodeInput = null;
	Bitmap verifyCodeBitmap = null;
	/**
	 * UserPlugin singleton captured in show; the entered code is handed over through its
	 * verifycode field.
	 */
	UserPlugin userPlugin = null;
	String actionType = null;
	public static final int CODE_EIGHT = 8;
	public static final int CODE_FIVE = 5;
	public static final int CODE_FOUR = 4;
	public static final int CODE_ONE = 1;
	public static final int CODE_SEVEN = 7;
	public static final int CODE_SIX = 6;
	public static final int CODE_THREE = 3;
	public static final int CODE_TWO = 2;

	/**
	 * The map must contain loginType as an Integer: if it is absent the unboxing throws a
	 * NullPointerException, and another type makes the cast throw. If type is absent, submit
	 * matches no action. The activity and dialog must be non-null.
	 */
	public final void show(Activity paramActivity, List<UserModuleInfo> paramList, HashMap<String, Object> paramHashMap, LoginContext paramLoginContext, Dialog paramDialog)
	{
		accounts = paramList;
		activity = paramActivity;
		loginApi = paramLoginContext;
		params = paramHashMap;
		userPlugin = UserPlugin.getInstance();
		// Clears any code left from an earlier attempt, so none is stored until the user submits
		// one.
		userPlugin.verifycode = null;
		loginType = ((Integer)paramHashMap.get("loginType")).intValue();
		userConfig = LoginDialogAction.create(userPlugin).getViewListener();
		dialog = paramDialog;
		actionType = ((String)paramHashMap.get("type"));
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_verifycode_panel"));
		// The back key goes to retryVerify and so behaves like the back button.
		dialog.setOnKeyListener(new VerifyCodeKeyListener(this));

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_back_but"));
		localButton1.setOnClickListener(new VerifyCodeBackListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_subut"));
		localButton2.setOnClickListener(new VerifyCodeSubmitListener(this));

		verifyCodeInput = ((EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_et")));
		ImageView localImageView1 = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_getverifycode_im"));
		// load the verify code image in the background
		ImageVerifyCallback localImageVerifyCallback = new ImageVerifyCallback(this, localImageView1);
		// The image is loaded off the UI thread, and the task reports to the callback holding this
		// ImageView. postInvalidate returns at once and only schedules a redraw of what is shown
		// now.
		ApiClient.getExecutor().execute(new VerifyCodeTask(this, localImageVerifyCallback));
		localImageView1.postInvalidate();
		// Each tap on the image starts another VerifyCodeTask to fetch a new code image.
		localImageView1.setOnClickListener(new VerifyCodeImageListener(this, localImageView1));
	}

	/**
	 * Repeats the layout and wiring part of show with the fields show already set, including a new
	 * image load.
	 */
	private void bindViews()
	{
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_verifycode_panel"));
		dialog.setOnKeyListener(new VerifyCodeKeyListener(this));

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_back_but"));
		localButton1.setOnClickListener(new VerifyCodeBackListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_subut"));
		localButton2.setOnClickListener(new VerifyCodeSubmitListener(this));

		verifyCodeInput = ((EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_et")));
		ImageView localImageView1 = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_getverifycode_im"));
		ImageVerifyCallback localImageVerifyCallback = new ImageVerifyCallback(this, localImageView1);
		ApiClient.getExecutor().execute(new VerifyCodeTask(this, localImageVerifyCallback));
		localImageView1.postInvalidate();
		localImageView1.setOnClickListener(new VerifyCodeImageListener(this, localImageView1));
	}

	/**
	 * Like bindViews but without setContentView, so the verify-code layout must already be the
	 * dialog's content.
	 */
	private void rebindViews()
	{
		dialog.setOnKeyListener(new VerifyCodeKeyListener(this));

		Button localButton1 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_back_but"));
		localButton1.setOnClickListener(new VerifyCodeBackListener(this));

		Button localButton2 = (Button)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_subut"));
		localButton2.setOnClickListener(new VerifyCodeSubmitListener(this));

		verifyCodeInput = ((EditText)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_verifycode_et")));
		ImageView localImageView1 = (ImageView)dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_getverifycode_im"));
		ImageVerifyCallback localImageVerifyCallback = new ImageVerifyCallback(this, localImageView1);
		ApiClient.getExecutor().execute(new VerifyCodeTask(this, localImageVerifyCallback));
		localImageView1.postInvalidate();
		localImageView1.setOnClickListener(new VerifyCodeImageListener(this, localImageView1));
	}

	private Dialog getDialog()
	{
		return this.dialog;
	}

	/**
	 * Starts a VerifyCodeTask with any VerifyCallback, on the same executor used for the image
	 * loads.
	 */
	private void loadVerifyCode(VerifyCallback paramVerifyCallback)
	{
		ApiClient.getExecutor().execute(new VerifyCodeTask(this, paramVerifyCallback));
	}

    /**
     * Sends the same request as VerifyCodeImageListener.onClick for the given ImageView.
     */
    private void refreshVerifyImage(ImageView paramImageView)
    {
        ApiClient.getExecutor().execute(new VerifyCodeTask(this, new ImageVerifyCallback(this, paramImageView)));
        paramImageView.postInvalidate();
    }

	/**
	 * Called by the back key: it clears the plugin's stored code, then the login UI replaces this
	 * screen in the same dialog.
	 */
	public final void retryVerify()
	{
		userPlugin.verifycode = "";
		new LoginUI().init(this.activity, this.accounts, this.loginApi, this.dialog);
	}

	/**
	 * Callback type taken by loadVerifyCode; RESULT_OK and RESULT_CANCEL are the two status values
	 * it declares for onResult's int.
	 */
	public static abstract interface VerifyCallback
	{
		public static final int RESULT_CANCEL = 1;
		public static final int RESULT_OK = 0;

		public abstract void onResult(int paramInt, Object paramObject);
	}
}
