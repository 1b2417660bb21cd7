/*
 * Login session bean parsed from the Tencent login response. Its toString gives the JSON that is
 * saved and passed on.
 */
package com.dornero.android.user.tencent.bean;

import com.google.gson.Gson;
import com.s1.lib.internal.InternalMarker;

public class TencentSession extends InternalMarker {
	public String pf;

	public String msg;

	public String openid;

	public String pay_token;

	public String expires_in;

	public String access_token;

	public String pfkey;

	/**
	 * application id
	 */
	public String app_id;
	
	/**
	 * 登录成功的时间
	 */
    public long gotTime;

	@Override
	public String toString() {
		// Serializes every field, the tokens included.
		return new Gson().toJson(this);
	}
}
