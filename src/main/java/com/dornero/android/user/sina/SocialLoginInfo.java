/*
 * Public-field bean for a redirect value and a token key and secret.
 */
package com.dornero.android.user.sina;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginInfo extends InternalMarker {
	public String redirect;
	public String token_key;
	public String token_secret;
}
