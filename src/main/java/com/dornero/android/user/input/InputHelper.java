/*
 * Holds static input helpers. One hides the soft keyboard for a view. The other checks a phone
 * number's length and shows a toast, looked up by resource name, when the check fails.
 */
package com.dornero.android.user.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dornero.android.resource.ResourceHelper;

public final class InputHelper {
	
	/**
	 * 隐藏输入法键盘
	 * @param view 失去焦点的组件
	 * @param activity 上下文
	 */
	@SuppressLint("NewApi")
	public static void hideKeyboard(Activity activity, View view) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    try {
	      // Any exception is swallowed, for example when view is null, so the call does nothing
	      // instead of crashing.
	      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	    catch (Exception ex) {}
	}
	
	/**
	 * 验证手机输入合法性
	 * 
	 * @param activity
	 *            用于显示提示的 Activity
	 * @param phone
	 *            输入的手机号
	 * @return 去掉空格后长度为 11 时返回 true
	 */
	public static boolean validatePhone(Activity activity, String phone){
		boolean valid = false;
		// Null or empty input shows the first toast and returns false.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(activity, ResourceHelper.getResourceId(activity.getPackageName(), "string", "dgc_string_qsrsjh"),
	    			Toast.LENGTH_SHORT).show();
		} else if (phone.replaceAll(" ", "").length() != 11) {
			Toast.makeText(activity, ResourceHelper.getResourceId(activity.getPackageName(), "string", "dgc_phone_num_is_empty1"),
	    			Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
}
