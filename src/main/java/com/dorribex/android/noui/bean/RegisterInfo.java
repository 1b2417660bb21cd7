/*
 * Holds the token key and secret returned by a registration.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class RegisterInfo extends InternalMarker {
    public String token_key;
    public String token_secret;
}
