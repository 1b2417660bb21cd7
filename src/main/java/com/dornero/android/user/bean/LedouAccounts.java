/*
 * Serializable record of one saved login with its key, token and secrets; AccountAdapter shows
 * only its username.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

import java.io.Serializable;

public class LedouAccounts extends InternalMarker implements Serializable {

	private static final long serialVersionUID = 1L;

	public String appkey;
	public String username;
	public String token;
	public String openid;
	public String secret;
	
	
}
