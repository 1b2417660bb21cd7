/*
 * Holds the token pair and a redirect value from a social login.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginInfo extends InternalMarker{
	public String token_key;
	public String token_secret;
	public String redirect;
}
