/*
 * Declares reading all saved role records and writing one record, both against a given Activity.
 */
package com.zalrilin.fytx.user;

import android.app.Activity;

import java.util.List;

public interface DBInterface {
	public List getUserInfo(Activity context);
	public List upDateUserInfo(Activity context, UserInfo userInfo);
}
