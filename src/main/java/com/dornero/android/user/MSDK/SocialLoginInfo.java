package com.dornero.android.user.MSDK;

import com.s1.lib.internal.BaseModel;

/**
 * Response model for the social login call; the three fields keep the server's snake_case keys.
 */
public class SocialLoginInfo extends BaseModel {
	public String token_key;
	public String token_secret;
	public String redirect;
}
