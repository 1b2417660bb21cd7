/*
 * Holds the token key and secret pair returned at registration.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class RegisterInfo extends InternalMarker {

	public String token_key;
	public String token_secret;

}
