/*
 * Builds the second phone-registration screen, where the user enters the received code and a
 * password, inside a dialog shared with the other screens. show stores the caller's activity, user
 * list, login context, dialog and phone number in package-visible fields that the listener classes
 * read. It then registers CodeSentCallback with LoginDialogAction, inflates the layout and wires
 * each button. A 60-second CodeTimer keeps the resend area unclickable until it finishes.
 * ResendCodeListener and CodeSentCallback start new timers through the countDownTimer field.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.callback.ErrorCallback;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class PhoneRegisterCodeUI {
	@SuppressWarnings("unused")
	private DialogViewHelper helper = null;
	/**
	 * Passed on unchanged to each screen this one opens.
	 */
	List<UserModuleInfo> userList = null;
	Activity activity;
	Dialog dialog = null;
	LoginContext loginContext;
	/**
	 * Kept so the back button can refill the phone screen with the same number.
	 */
	String phoneNumber = "";
	
	/**
	 * Set by show. CodeTimer and ResendCodeListener read them, so show must run before any timer
	 * starts.
	 */
	TextView timerText = null;
	TextView sendCodeText = null;
	LinearLayout timerLayout = null;
	/**
	 * Obtained in show; the listeners send numbered actions to it through onCodeAction.
	 */
	LoginDialogAction.DialogActionListener controller; 
	/**
	 * Created together with the instance, so each show call registers this same callback object.
	 */
	private ErrorCallback callback = new CodeSentCallback(this);
	/**
	 * Holds the most recent countdown; show, CodeSentCallback and ResendCodeListener each assign a
	 * new one.
	 */
	CodeTimer countDownTimer;
	
	public PhoneRegisterCodeUI(){
		
	}
	
	
	/**
	 * Must be called before any listener fires, since the listeners read the fields assigned here.
	 * The dialog passed in has its content replaced.
	 */
	public final void show(Activity act, List<UserModuleInfo> userList, LoginContext tm, Dialog dialog, String phoneNumber) {
		this.userList = userList;
		activity = act;
		loginContext = tm;
		// Each call runs LoginDialogAction.create with the plugin instance and keeps its view
		// listener.
		controller = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
		
		
		// If getInstance or setCallback throws, the error is printed and skipped, so the screen
		// still opens without the code callback.
		try {
			LoginDialogAction.getInstance().setCallback(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The content must be set before the findViewById calls below, which search this layout.
		this.dialog.setContentView(ResourceHelper.getResourceId(
				activity.getPackageName(), "layout",
				"dgc_phone_register_panel2"));
		
		// /////////////////界面相关的布局////////////////////////////////////////////////////////////
		timerText = (TextView) this.dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_phone_rgc2_time"));
		sendCodeText = (TextView) this.dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id",
						"dgc_phone_rgc2_cxhq"));

		timerLayout = (LinearLayout) this.dialog.findViewById(ResourceHelper
				.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_time_but"));
		// The resend area starts disabled; CodeTimer.onFinish is what enables it.
		timerLayout.setClickable(false);
		
		// PhoneRegisterCallback opens this screen after a successful code request, so the
		// countdown starts at once.
		countDownTimer = new CodeTimer(60000, 1000);
		countDownTimer.start();

		Button backButton = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_backbut"));
		// Back returns to the phone-number screen and carries phoneNumber, so the number is
		// prefilled there.
		backButton.setOnClickListener(new BackToPhoneRegisterListener(this));
		
		//添加重新发送验证码按钮点击事件
		timerLayout.setOnClickListener(new ResendCodeListener(this));
		
		// 设置密码框切换按钮事件
		EditText pwd = (EditText) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_pwd"));
		ImageView so = (ImageView) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(),"id", "dgc_pregister2_so"));
		// The eye icon and the password field are handed to the toggle, which flips masking on
		// each click.
		so.setOnClickListener(new PasswordToggleListener(this, so, pwd));


		Button registered = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_register"));
		// Submitting goes through VerifyCodeListener, which sends action 10 once a code is typed.
		registered.setOnClickListener(new VerifyCodeListener(this));
		

		Button userRegister = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_userrgc"));
		userRegister.setOnClickListener(new UserRegisterClickListener(this));
	}
	
	/**
	 * Repeats the layout and wiring of show from the stored fields, but does not register the
	 * callback; activity and dialog must already be set.
	 */
	private void initPanel() {
		dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_phone_register_panel2"));
		timerText = (TextView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_time"));
		sendCodeText = (TextView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_cxhq"));
		timerLayout = (LinearLayout) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_time_but"));
		timerLayout.setClickable(false);
		countDownTimer = new CodeTimer(60000, 1000);
		countDownTimer.start();
		Button backButton = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_backbut"));
		backButton.setOnClickListener(new BackToPhoneRegisterListener(this));
		timerLayout.setOnClickListener(new ResendCodeListener(this));
		EditText pwd = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_pwd"));
		ImageView so = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_so"));
		so.setOnClickListener(new PasswordToggleListener(this, so, pwd));
		Button registered = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_register"));
		registered.setOnClickListener(new VerifyCodeListener(this));
		Button userRegister = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_userrgc"));
		userRegister.setOnClickListener(new UserRegisterClickListener(this));
	}
	
	/**
	 * Rebinds the click handlers on the current layout. timerLayout must already be found, because
	 * it is not looked up here.
	 */
	private void bindListeners() {
		Button backButton = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_phone_rgc2_backbut"));
		backButton.setOnClickListener(new BackToPhoneRegisterListener(this));
		timerLayout.setOnClickListener(new ResendCodeListener(this));
		EditText pwd = (EditText) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_pwd"));
		ImageView so = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_so"));
		so.setOnClickListener(new PasswordToggleListener(this, so, pwd));
		Button registered = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_register"));
		registered.setOnClickListener(new VerifyCodeListener(this));
		Button userRegister = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_pregister2_userrgc"));
		userRegister.setOnClickListener(new UserRegisterClickListener(this));
	}
	
	/**
	 * 发送验证码计时按钮
	 *
	 */
	final class CodeTimer extends CountDownTimer {
	    /**
	     * Always runs 60 000 ms in 1 000 ms steps, because the arguments are not passed to the
	     * superclass.
	     */
	    public CodeTimer(long millisInFuture,long countDownInterval){
	        super(60000, 1000);
	    }

	    @Override
	    public final void onFinish() {
	        // When time runs out, the resend area becomes clickable, the seconds label is hidden
	        // with GONE (8) and the prompt text turns grey.
	        PhoneRegisterCodeUI.this.timerLayout.setClickable(true);
	        PhoneRegisterCodeUI.this.timerText.setText("");
	        PhoneRegisterCodeUI.this.timerText.setVisibility(8);
	        PhoneRegisterCodeUI.this.sendCodeText.setTextColor(Color.parseColor("#919191"));
	    }

	    @Override
	    public final void onTick(long paramLong) {
	        PhoneRegisterCodeUI.this.timerLayout.setClickable(false);
	        // Shows whole seconds left, e.g. 59 400 ms gives 59 and the text '59S'. Each tick also
	        // keeps the area unclickable.
	        PhoneRegisterCodeUI.this.timerText.setText(paramLong / 1000L + "S");
	    }
	}
	
}
