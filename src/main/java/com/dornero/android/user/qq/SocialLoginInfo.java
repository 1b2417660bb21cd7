/*
 * Plain holder for a redirect value plus a token key and secret.
 */
package com.dornero.android.user.qq;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginInfo extends InternalMarker {
	public String redirect;
	public String token_key;
	public String token_secret;
}
