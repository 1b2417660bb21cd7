/*
 * Drives the security question branch of password recovery inside an existing Dialog. init swaps
 * in the panel layout, builds a drop-down PopupWindow listing the preset questions from the
 * dgc_mb_question array, and wires the back, drop-down and submit controls to listener classes
 * that call back into this object. requestProtectInfo and submitSecurityQuestion send the account
 * name and question data to the server. showNewPasswordPage replaces the layout with a new
 * password form, and its submit posts to accounts/getPassword and returns to LoginUI on success.
 * Each screen reuses the same dialog, so the fields keep the activity, accounts and mode for
 * rebuilding views.
 */
package com.dornero.android.user.uidispose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.helper.DialogViewHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// 其他找回密码界面
public final class RetrievePasswordOtherUI {
	Activity activity;
	/**
	 * Passed through unchanged to LoginUI whenever this screen leads back to the login panel.
	 */
	List<UserModuleInfo> accounts = null;
	private DialogViewHelper uiTool = null;

	Dialog dialog = null;
	private LoginDialogAction.DialogActionListener userHelper;
	LoginContext resourceManager;
	PopupWindow popupWindow;
	RelativeLayout layout = null;

	ImageView closeImage = null;
	EditText questionEdit = null;
	EditText answerEdit = null;
	EditText usernameEdit = null;

	// 密保问题
	List<String> questions = null;
	// 选中的问题
	int selectedIndex = -1;

	private QuestionAdapter adapter = null;

	/**
	 * Compared with the chooser's mode in goBack to decide whether back rebuilds the login panel.
	 */
	int mode = 0;

	ProtectInfo protectInfo = null;
	String logTag = "RetrievePasswordOtherUI";

	/**
	 * Must run before the other methods here, since it sets activity, dialog, resourceManager and
	 * uiTool, which they read. It can run again, as the new password page's back button does, to
	 * rebuild the panel from scratch.
	 */
	public final void init(Activity activity,
			List<UserModuleInfo> accounts,
			LoginContext resourceManager, Dialog dialog, int mode) {
		this.accounts = accounts;
		this.activity = activity;
		this.resourceManager = resourceManager;
		this.userHelper = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		this.dialog = dialog;
		uiTool = new DialogViewHelper(activity, UserPlugin.getInstance());
		this.mode = mode;

		// 初始化popupwindow
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_retrieve_password_other_panel"));
		questionEdit = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_qes"));
		answerEdit = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_da"));
		usernameEdit = ((EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_user")));

		// Building the adapter fills questions from resources, so getCount below already knows how
		// many rows the popup will have.
		adapter = new QuestionAdapter();
		ListView lv = new ListView(this.activity);
		lv.setBackgroundColor(0);
		lv.setDivider(null);
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(new QuestionItemClickListener(this));
		lv.setAdapter(adapter);

		// Popup width is the display width minus twice the pixel value of 25 dp: if dpToPx(25)
		// returns 75, a 1080 px display gives 930 px.
		int width = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- uiTool.dpToPx(25.0F) * 2;

		// Four or more questions fix the list at 300 px high. Fewer questions use -2
		// (ViewGroup.LayoutParams.WRAP_CONTENT) so the popup fits its rows.
		if (adapter.getCount() >= 4) {
			popupWindow = new PopupWindow(lv, width, 300, true);
		} else {
			popupWindow = new PopupWindow(lv, width, -2, true);
		}
		popupWindow.setFocusable(true); 
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setBackgroundDrawable(this.resourceManager
				.getDrawable("dgc_drop_bg.9.png")); 
		layout = ((RelativeLayout) this.dialog.findViewById(ResourceHelper
				.getResourceId(this.activity.getPackageName(), "id",
						"dgc_rpop_layout")));
		// PopupDelayTask runs 100 ms later through a Handler bound to the calling thread's looper,
		// after layout and popupWindow above are set.
		new Handler().postDelayed(new PopupDelayTask(this), 100L); 
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		dialog.setOnKeyListener(new RetrieveOtherBackKeyListener(this));

		// back
		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_back"));
		back.setOnClickListener(new RetrieveOtherChooserClickListener(this));

		// 下拉按钮
		closeImage = ((ImageView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_xl")));
		closeImage.setOnClickListener(new ComboboxToggleListener(this));

		// 提交
		Button qd1btn = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_qd1"));
		qd1btn.setOnClickListener(new RetrieveOtherSubmitClickListener(this));
	}

	/**
	 * 绑定监听器.
	 */
	// 暂时不用
	private void bindViews() {

		dialog.setOnKeyListener(new RetrieveOtherBackKeyListener(this));

		// back
		Button back = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_back"));
		back.setOnClickListener(new RetrieveOtherChooserClickListener(this));

		// 下拉按钮
		closeImage = ((ImageView) dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_rpop_xl")));
		closeImage.setOnClickListener(new ComboboxToggleListener(this));

		// 提交
		Button qd1btn = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpop_qd1"));
		qd1btn.setOnClickListener(new RetrieveOtherSubmitClickListener(this));
	}

	/**
	 * 请求保护信息 密保问题和手机号码.
	 */
	void requestProtectInfo(String username, final String question, final String answer) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", username);
		// The reply is requested as ProtectInfo, and the callback also gets the name, question and
		// answer given here.
		ApiClient.request("GET", "account/getProtectInfo", params, 257, ProtectInfo.class, new ProtectInfoRequestCallback(this, username, question, answer));
	}

	/**
	 * 提交密保问题的答案进行验证.
	 */
	public final void submitSecurityQuestion(final String username, final String question, final String pwd) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("security_question", question);
		params.put("security_answer", pwd);
		params.put("name", username);
		params.put("type", "mb");
		// The answer goes out as security_answer, and the callback gets the username and that same
		// answer under the name pwd.
		ApiClient.request("POST", "accounts/security_question", params, 4352, null, new SecurityQuestionCallback(this, username, pwd));
	}

	/**
	 * Leaving this screen: the question list closes; opened otherwise than from the chooser (its
	 * mode), back leads to the login panel.
	 */
	final void goBack(int chooserMode) {
		// Closes the open question list first so it does not stay on screen over the panel being
		// replaced.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Opened from the chooser, this screen is left without loading LoginUI. Any other mode
		// rebuilds the login panel in the same dialog.
		if (mode != chooserMode) {
			new LoginUI().init(activity, accounts, resourceManager, dialog);
		}
	}

	/**
	 * The answer was right: the account gets a new password (accounts/getPassword, type "mb", step 4,
	 * as the old dialog's FindBackPwdPanel sends it), then the login panel.
	 */
	final void showNewPasswordPage(final String username, final String answer) {
		// Read before setContentView swaps the layout, since questionEdit belongs to the panel
		// being replaced.
		final String question = questionEdit.getText().toString().trim();
		String pkg = activity.getPackageName();
		dialog.setContentView(ResourceHelper.getResourceId(pkg, "layout", "dgc_retrieve_password_set_newpwd"));
		final EditText pwdInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_sn_newpwd"));
		dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_sn_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back re-runs init with the same mode, rebuilding the question panel and
				// resetting its inputs.
				init(activity, accounts, resourceManager, dialog, mode);
			}
		});
		dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_sn_qd")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdInput.getText().toString().trim();
				// Accepts 6 to 12 characters after trimming. A 5 or 13 character entry shows the
				// dgc_phone_register_6_12mm message and sends nothing.
				if (pwd.length() < 6 || pwd.length() > 12) {
					toast("dgc_phone_register_6_12mm");
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("step", "4");
				params.put("security_question", question);
				params.put("security_answer", answer);
				params.put("name", username);
				params.put("password", pwd);
				params.put("type", "mb");
				// 0x1100 equals 4352, the same value submitSecurityQuestion passes.
				ApiClient.request("POST", "accounts/getPassword", params, 0x1100, null, new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						toast("dgc_string_modify_pwd_success");
						new LoginUI().init(activity, accounts, resourceManager, dialog);
					}

					@Override
					public void onFail(ServerError error) {
						// err_code -1 shows the generic failure string, and any other code shows
						// the server error's own text.
						if (error.err_code == -1) {
							toast("dgc_string_modify_pwd_fail");
						} else {
							Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * Looks up a string resource by name in the host package and shows it as a short Toast.
	 */
	final void toast(String name) {
		Toast.makeText(activity, activity.getResources().getString(
				ResourceHelper.getResourceId(activity.getPackageName(), "string", name)), Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("NewApi")
	private void initPopup() {

		adapter = new QuestionAdapter();
		ListView lv = new ListView(activity);
		lv.setBackgroundColor(0);
		lv.setDivider(null);
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(new QuestionItemClickListener(this));
		lv.setAdapter(adapter);

		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				- uiTool.dpToPx(25.0F) * 2;

		if (adapter.getCount() >= 4) {
			popupWindow = new PopupWindow(lv, width, 300, true);
		} else {
			popupWindow = new PopupWindow(lv, width, -2, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(resourceManager
				.getDrawable("dgc_drop_bg.9.png")); 
		layout = ((RelativeLayout) dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_rpop_layout")));
		new Handler().postDelayed(new PopupDelayTask(this), 100L); 

		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Lists the preset security questions. Its constructor replaces the outer questions list, so
	 * each new adapter rebuilds it from resources.
	 */
	final class QuestionAdapter extends BaseAdapter {

		public QuestionAdapter() {
			RetrievePasswordOtherUI.this.questions = new LinkedList<String>();
			String[] questionArray = RetrievePasswordOtherUI.this.activity
					.getResources()
					.getStringArray(
							ResourceHelper.getResourceId(
									RetrievePasswordOtherUI.this.activity
											.getPackageName(), "array",
									"dgc_mb_question"));

			// A missing or empty array leaves questions empty, giving a list with no rows.
			if ((questionArray == null) || (questionArray.length == 0))
				return;

			for (int i = 0; i < questionArray.length; i++)
				RetrievePasswordOtherUI.this.questions.add(questionArray[i]);
		}

		@Override
		public final int getCount() {
			return RetrievePasswordOtherUI.this.questions.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position rather than the question text. The text is read from questions
			// directly.
			return Integer.valueOf(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused when the ListView offers one, so only its text is set again
			// for the new position.
			View view = convertView;
			if (view == null) {
				view = View.inflate(RetrievePasswordOtherUI.this.activity,
						ResourceHelper.getResourceId(
								RetrievePasswordOtherUI.this.activity
										.getPackageName(), "layout",
								"pop_listitem_view"), null);
			}
			((TextView) view.findViewById(ResourceHelper.getResourceId(
					RetrievePasswordOtherUI.this.activity.getPackageName(),
					"id", "dgc_poplistitem_text")))
					.setText((CharSequence) RetrievePasswordOtherUI.this.questions
							.get(position));
			return view;
		}
	}


	/**
	 * Reply body of account/getProtectInfo as requested above, carrying the account's bound mobile
	 * number and security question.
	 */
	class ProtectInfo extends InternalMarker {

		// 手机号码
		public String mobile;
		// 密保问题
		public String security_question;

		private ProtectInfo() {}
	}
}
