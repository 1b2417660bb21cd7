/*
 * Holds the redirect target and token key and secret of a social login.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginInfo extends InternalMarker {
    public String redirect;
    public String token_key;
    public String token_secret;
}
