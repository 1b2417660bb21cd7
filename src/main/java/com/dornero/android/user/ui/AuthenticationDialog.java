/*
 * Shows a fixed-size dialog that the user cannot cancel, built from the dgc_name_authentication
 * layout, with text inputs, an ID-type dropdown, a submit button, a close button and a clickable
 * text view. The constructor binds every view and runs a blocking check on a worker thread through
 * waitForCardCheck. It makes the close button visible only when that check leaves authSuccess
 * true, then builds the dropdown popup and wires listener classes. Each listener receives this
 * dialog so it can reach the package-private fields. checkCard hands a field map to the ApiClient
 * executor, WebEventBridge exposes close and success callbacks to page script that act on
 * hostDialog, and IdTypeAdapter renders idTypes inside the popup.
 */
package com.dornero.android.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.UserPlugin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public final class AuthenticationDialog extends Dialog
{
	WebView webView;
	WebEventBridge eventBridge;
	String partnerCode;
	String sessionId;
	int retryCount;
	String appKey;
	String appSecret;
	EditText nameInput;
	EditText numberInput;
	EditText dateInput;
	private TextView wbText;
	private Button submitButton;
	LinearLayout dateLayout;
	TextView idTypeText;
	ImageView idTypeArrow;
	private ImageView closeButton;
	List<String> idTypes;
	private IdTypeAdapter typeAdapter;
	PopupWindow typePopup;
	Activity activity;
	/**
	 * Taken from the runtime class's simple name and used as the log tag both here and by
	 * WebEventBridge.
	 */
	String tag = getClass().getSimpleName();
	private UserPlugin plugin;
	private LoginContext resourceManager;
	LinearLayout layout = null;
	Boolean flag = true;
	private DialogViewHelper viewHelper = null;
	/**
	 * WebEventBridge cancels or dismisses this dialog, so it must be non-null before page script
	 * calls either bridge method.
	 */
	Dialog hostDialog = null;
	/**
	 * waitForCardCheck returns this value after joining the check thread; Thread.join makes writes
	 * made by that thread visible here.
	 */
	boolean authSuccess = false;
	/**
	 * Bound to the main looper, so anything posted through it from a worker thread runs on the UI
	 * thread.
	 */
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The constructor assigns its first string argument to callbackTitle and its second to
	 * callbackName, which is the reverse of the field order here.
	 */
	String callbackTitle;
	String callbackName;
	JsonObject extraInfo;
	boolean landscape;
	PluginResultHandler resultHandler;

	public AuthenticationDialog(Activity paramActivity,
			LoginContext paramLoginContext, String paramString1,
			String paramString2, JsonObject paramJsonObject, boolean paramBoolean, PluginResultHandler paramPluginResultHandler)
	{
		// The style id is looked up by the name DGC_Dialog in the activity's package, not through
		// a compiled resource constant.
		super(paramActivity, ResourceHelper.getResourceId(
				paramActivity.getPackageName(), "style", "DGC_Dialog"));
		// requestWindowFeature has to run before setContentView, which is two steps later; Android
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancelable off, neither the back key nor an outside touch closes the dialog, so it
		// closes only through the listeners wired below.
		setCancelable(false);
		LogUtil.d(tag, "AuthenticationDialog---AuthenticationDialog");
		this.plugin = UserPlugin.getInstance();
		this.viewHelper = new DialogViewHelper(paramActivity, plugin);
		activity = paramActivity;
		this.resourceManager = paramLoginContext;
		this.callbackName = paramString2;
		this.callbackTitle = paramString1;
		this.extraInfo = paramJsonObject;
		this.landscape = paramBoolean;
		this.resultHandler=paramPluginResultHandler;
		
		LayoutInflater inflater = LayoutInflater.from(paramActivity);
		// The content is sized as 400dp by 300dp converted to pixels, so at density 2 the content
		// is 800 by 600 px; each conversion creates its own DialogViewHelper.
		setContentView(inflater.inflate(
				ResourceHelper.getResourceId(paramActivity.getPackageName(),
						"layout", "dgc_name_authentication"), null),
				new LayoutParams(new DialogViewHelper(activity, UserPlugin.getInstance()).dpToPx(400f),
						new DialogViewHelper(activity, UserPlugin.getInstance()).dpToPx(300f)));
		// Every view id is resolved by name at runtime, and each cast throws ClassCastException if
		// the layout holds a different widget type under that name.
		nameInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_name")));
		numberInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_number")));
		dateInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_date")));
		wbText = ((TextView) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_wb")));
		submitButton = ((Button) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_button")));
		dateLayout = ((LinearLayout) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_datelayout")));
		idTypeText = (TextView) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_zjlx"));
		idTypeArrow = (ImageView) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_zjlxbox"));
		closeButton = (ImageView) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_close"));
		layout = (LinearLayout) this.findViewById(ResourceHelper
				.getResourceId(paramActivity.getPackageName(), "id",
						"dgc_authentication_layout"));

		// This call blocks the constructing thread until the check thread finishes; when it
		// returns false the close button keeps whatever visibility the layout gives it.
		if (waitForCardCheck())
			closeButton.setVisibility(View.VISIBLE);
		// The order of the labels fixes their positions 0 to 3, which are the values IdTypeAdapter
		// returns from getItem and getItemId.
		idTypes = new ArrayList<String>();
		idTypes.add("身份证");
		idTypes.add("港澳通行证");
		idTypes.add("护照");
		idTypes.add("军人/警察身份证");
		typeAdapter = new IdTypeAdapter();
		ListView typeListView = new ListView(activity);
		// The transparent background, null divider and zero cache colour hint let the popup's
		// background drawable show through the list, including while it scrolls.
		typeListView.setBackgroundColor(Color.TRANSPARENT);
		typeListView.setDivider(null);
		typeListView.setCacheColorHint(0);
		typeListView.setOnItemClickListener(new SelectorItemClickListener(this));
		typeListView.setAdapter(typeAdapter);
		// Popup width is the display width minus 25dp on each side; for example, a 1080 px display
		// at density 3 gives 1080 - 75*2 = 930 px.
		int dialogWidth = paramActivity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- viewHelper.dpToPx(25f) * 2;
		// With the four labels above, getCount is 4, so this branch runs and the popup gets a
		// fixed height of 300 raw pixels, not dp; a shorter list would wrap its content.
		if (typeAdapter.getCount() >= 4)
			this.typePopup = new PopupWindow(typeListView, dialogWidth, 300,
					true);
		else
			this.typePopup = new PopupWindow(typeListView, dialogWidth,
					LayoutParams.WRAP_CONTENT, true);
		// Focusable plus outside-touchable, together with a background drawable, makes a touch
		// outside the popup dismiss it, which then fires DropdownDismissListener.
		this.typePopup.setFocusable(true);
		this.typePopup.setOutsideTouchable(true);
		this.typePopup.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_drop_bg.9.png"));
		// new Handler() binds to the current thread's looper, so the constructor must run on a
		// looper thread, and the task runs 100 ms after the constructor has returned.
		new Handler().postDelayed(new PopupWidthSyncTask(this), 100L);
		this.typePopup
				.setOnDismissListener(new DropdownDismissListener(this));
		idTypeArrow.setOnClickListener(new DropdownToggleListener(this));
		closeButton.setOnClickListener(new CancelResultListener(this));
		submitButton.setOnClickListener(new SubmitClickListener2(this));
		wbText.setOnClickListener(new ShowPrivacyClickListener(this));
	}

	/**
	 * Repeats the constructor's view setup after super: it inflates a fresh view tree, so every
	 * view field points to new views and the blocking check in waitForCardCheck runs again.
	 */
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		setContentView(inflater.inflate(ResourceHelper.getResourceId(
				activity.getPackageName(), "layout", "dgc_name_authentication"), null),
				new LayoutParams(new DialogViewHelper(activity, UserPlugin.getInstance()).dpToPx(400f),
						new DialogViewHelper(activity, UserPlugin.getInstance()).dpToPx(300f)));
		nameInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_name")));
		numberInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_number")));
		dateInput = ((EditText) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_date")));
		wbText = ((TextView) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_wb")));
		submitButton = ((Button) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_button")));
		dateLayout = ((LinearLayout) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_datelayout")));
		idTypeText = (TextView) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_zjlx"));
		idTypeArrow = (ImageView) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_zjlxbox"));
		closeButton = (ImageView) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_close"));
		layout = (LinearLayout) this.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_authentication_layout"));

		if (waitForCardCheck())
			closeButton.setVisibility(View.VISIBLE);

		idTypes = new ArrayList<String>();
		idTypes.add("身份证");
		idTypes.add("港澳通行证");
		idTypes.add("护照");
		idTypes.add("军人/警察身份证");
		typeAdapter = new IdTypeAdapter();
		ListView typeListView = new ListView(activity);
		typeListView.setBackgroundColor(Color.TRANSPARENT);
		typeListView.setDivider(null);
		typeListView.setCacheColorHint(0);
		typeListView.setOnItemClickListener(new SelectorItemClickListener(this));
		typeListView.setAdapter(typeAdapter);
		int dialogWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- viewHelper.dpToPx(25f) * 2;
		if (typeAdapter.getCount() >= 4)
			typePopup = new PopupWindow(typeListView, dialogWidth, 300, true);
		else
			typePopup = new PopupWindow(typeListView, dialogWidth,
					LayoutParams.WRAP_CONTENT, true);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_drop_bg.9.png"));
		new Handler().postDelayed(new PopupWidthSyncTask(this), 100L);
		typePopup.setOnDismissListener(new DropdownDismissListener(this));
		idTypeArrow.setOnClickListener(new DropdownToggleListener(this));
		closeButton.setOnClickListener(new CancelResultListener(this));
		submitButton.setOnClickListener(new SubmitClickListener2(this));
		wbText.setOnClickListener(new ShowPrivacyClickListener(this));
	}

	/**
	 * Rebuilds only the label list, adapter and popup, then reattaches listeners to the views
	 * currently held, so the view fields must already be bound or the listener calls throw
	 * NullPointerException.
	 */
	@SuppressLint("NewApi")
	private void setupIdTypePopup()
	{
		idTypes = new ArrayList<String>();
		idTypes.add("身份证");
		idTypes.add("港澳通行证");
		idTypes.add("护照");
		idTypes.add("军人/警察身份证");
		typeAdapter = new IdTypeAdapter();
		ListView typeListView = new ListView(activity);
		typeListView.setBackgroundColor(Color.TRANSPARENT);
		typeListView.setDivider(null);
		typeListView.setCacheColorHint(0);
		typeListView.setOnItemClickListener(new SelectorItemClickListener(this));
		typeListView.setAdapter(typeAdapter);
		int dialogWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- viewHelper.dpToPx(25f) * 2;
		if (typeAdapter.getCount() >= 4)
			typePopup = new PopupWindow(typeListView, dialogWidth, 300, true);
		else
			typePopup = new PopupWindow(typeListView, dialogWidth,
					LayoutParams.WRAP_CONTENT, true);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_drop_bg.9.png"));
		new Handler().postDelayed(new PopupWidthSyncTask(this), 100L);
		typePopup.setOnDismissListener(new DropdownDismissListener(this));
		idTypeArrow.setOnClickListener(new DropdownToggleListener(this));
		closeButton.setOnClickListener(new CancelResultListener(this));
		submitButton.setOnClickListener(new SubmitClickListener2(this));
		wbText.setOnClickListener(new ShowPrivacyClickListener(this));
	}

	/**
	 * Pattern.matches must match the whole string, so only 15 characters (14 digits plus a letter
	 * or digit) or 18 characters (17 digits plus a letter or digit) pass; for example,
	 * "12345678901234X" passes and a 16-character value fails.
	 */
	static Boolean isValidIdNumber(String paramString)
	{
		return Boolean.valueOf(Pattern.matches(
				"(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])", paramString));
	}

	/**
	 * Returns at once; CheckCardRunnable runs later on the ApiClient executor thread with this
	 * dialog and the same map instance.
	 */
	void checkCard(HashMap<String, String> map)
	{
		Log.d(tag, "checkCard  start");
		ApiClient.getExecutor().execute(
				new CheckCardRunnable(this, map));
	}

	/**
	 * Returns the Base64 text of the input's UTF-8 bytes with no line breaks, or null when the
	 * input is null or the charset lookup throws.
	 */
	public static String decryptUtf8(String paramString)
	{
		String localObject = null;
		if (paramString != null)
			try
			{
				localObject = new String(
						Base64.encode(paramString.getBytes("utf-8"), Base64.NO_WRAP),
						"utf-8");
			} catch (UnsupportedEncodingException e)
			{
			}
		return localObject;
	}

	/**
	 * Runs the check on a worker thread, waits for it to finish and returns its result.
	 * */
	private boolean waitForCardCheck()
	{
		Thread localThread = this.newCheckThread();
		localThread.start();
		try
		{
			// If this thread is interrupted while waiting, the stack trace is printed and
			// authSuccess is returned before the check finishes; catching the exception also
			// clears the interrupt flag.
			localThread.join();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return this.authSuccess;
	}

	/**
	 * A new Thread is created on every call because a Java Thread can be started only once.
	 */
	private Thread newCheckThread()
	{
		return new Thread(new RealNameCloseRunnable(this));
	}

	/**
	 * Stores an event name, app id, payload and handler given at construction; its two
	 * script-callable methods act on the outer dialog's hostDialog and tag.
	 */
	public final class WebEventBridge
	{
		String eventName;
		String appId;
		JsonObject payload;
		PluginResultHandler resultHandler;

		public WebEventBridge(String paramString1, String paramString2,
				JsonObject paramJsonObject, PluginResultHandler paramPluginResultHandler)
		{
			this.eventName = paramString1;
			this.appId = paramString2;
			this.payload = paramJsonObject;
			this.resultHandler = paramPluginResultHandler;
		}

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void onCloseEvent()
		{
			Log.e(tag, "eventTypeClose");
			hostDialog.cancel();
		}

		/**
		 * Unlike onCloseEvent, this dismisses without firing a cancel listener, so callers can
		 * tell the two outcomes apart.
		 */
		@JavascriptInterface
		@SuppressWarnings("unused")
		public void onSuccessEvent()
		{
			Log.e(tag, "eventTypeSuccess");
			hostDialog.dismiss();
		}
	}

	/**
	 * Reads the outer idTypes list live, so changes to that list show up after the popup list
	 * redraws.
	 */
	private final class IdTypeAdapter extends BaseAdapter
	{
		public IdTypeAdapter()
		{
		}

		@Override
		public final int getCount()
		{
			return idTypes.size();
		}

		@Override
		public final Object getItem(int position)
		{
			// Returns the boxed position, not the label; the label is read with
			// idTypes.get(position).
			return position;
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused as is and only its text is reset, so the layout is inflated
			// only for rows that are not yet recycled.
			if (convertView == null)
			{
				convertView = View.inflate(activity, ResourceHelper.getResourceId(
						activity.getPackageName(), "layout", "pop_authentication_view"), null);
			}
			((TextView) convertView.findViewById(ResourceHelper.getResourceId(
					activity.getPackageName(), "id", "dgc_authentication_poplistitem")))
					.setText(idTypes.get(position));
			return convertView;
		}
	}

}
