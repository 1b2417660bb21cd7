/*
 * Pairs an open ID with the session ID of a social login.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class SocialLoginId extends InternalMarker{
    public String openid;
    public String sessionid;	// 会话ID
}
