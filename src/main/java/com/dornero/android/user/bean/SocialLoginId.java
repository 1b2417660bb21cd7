/*
 * Holds the openid and session id from a social login.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginId extends InternalMarker {

	public String openid;
	public String sessionid;

}
