/*
 * Holds a logged-in account's app key, open ID, secret, token and user name, and is Serializable
 * so it can be written out and read back.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

import java.io.Serializable;

public class LedouAccounts extends InternalMarker implements Serializable {

    private static final long serialVersionUID = 1L;
    public String appkey;
    public String openid;
    public String secret;
    public String token;
    public String username;

}
