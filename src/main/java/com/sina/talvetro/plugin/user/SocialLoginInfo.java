/*
 * Holds the grant-url reply, filled from the response by ResponseWrapper.parseObject in
 * GrantUrlTask.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginInfo extends InternalMarker {
    public String token_key;
    public String token_secret;
    public String redirect;
}
