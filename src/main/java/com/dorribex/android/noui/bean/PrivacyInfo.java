/*
 * A player's privacy data: email, password flag, mobile number and its activation flag, and a
 * security question.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class PrivacyInfo extends InternalMarker {

    public String email;
    public boolean has_password;
    public String mobile;
    public boolean is_mobile_activate;
    public String security_question;

}
