/*
 * A player's contact and security details, with flags for mobile activation and password and an
 * error message.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class PrivacyInfo extends InternalMarker {

	public String email;
	public String mobile;
	public String security_question;
	public boolean is_mobile_activate;
	public boolean has_password;
	public String errMsg;
}
