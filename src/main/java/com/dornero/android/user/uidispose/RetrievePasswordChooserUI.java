/*
 * Builds the password-retrieval chooser screen in a shared dialog. show stores the activity, user
 * list, login context and dialog in package fields, then inflates the chooser layout. The hardware
 * Back key and the back button both lead to RetrievePasswordUI. The other-method entry opens
 * RetrievePasswordOtherUI in mode 1.
 */
package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.List;

public final class RetrievePasswordChooserUI {
	@SuppressWarnings("unused")
	private DialogViewHelper helper = null;
	/**
	 * Passed on unchanged to the screens this one opens.
	 */
	List<UserModuleInfo> userList = null;
	Activity activity;
	Dialog dialog = null;
	LoginContext loginContext;
	private LoginDialogAction.DialogActionListener controller;
	
	public RetrievePasswordChooserUI(){
		
	}
	
	
	/**
	 * The listeners read the fields assigned here, so this must run first. The dialog's content
	 * and key listener are replaced.
	 */
	public final void show(Activity act, List<UserModuleInfo> userList, LoginContext tm, Dialog dialog) {
		this.userList = userList;
		activity = act;
		loginContext = tm;
		// Each show call runs LoginDialogAction.create with the plugin instance.
		controller = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		this.dialog = dialog;
		
		
		this.dialog.setContentView(ResourceHelper.getResourceId(
				activity.getPackageName(), "layout",
				"dgc_retrieve_password_other_choosel"));
		
		// /////////////////界面相关的布局////////////////////////////////////////////////////////////
		this.dialog.setOnKeyListener(new ChooserBackKeyListener(this));
		
		Button backButton = (Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpoc_backbut"));
		backButton.setOnClickListener(new ChooserBackClickListener(this));
		
		// This text view is the entry to the other retrieval method.
		TextView cze_rcz = (TextView) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpoc_other_r"));
		
		cze_rcz.setOnClickListener(new OtherRetrieveClickListener(this));
				
		
	}
	
	/**
	 * Rewires the three handlers on the layout already in the dialog; activity and dialog must be
	 * set.
	 */
	private void bindListeners() {
		dialog.setOnKeyListener(new ChooserBackKeyListener(this));
		Button backButton = (Button) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpoc_backbut"));
		backButton.setOnClickListener(new ChooserBackClickListener(this));
		TextView cze_rcz = (TextView) dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_rpoc_other_r"));
		cze_rcz.setOnClickListener(new OtherRetrieveClickListener(this));
	}

}
