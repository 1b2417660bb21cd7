package com.sina.talvetro.plugin.user;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.plugin.Plugin;

import java.util.HashMap;

/**
 * Starts the grant URL request on the API executor; the result reaches the listener through the
 * plugin.
 */
public final class SocialLoginHelper {
    public static void login(Plugin plugin,HashMap<String, String> params, ResponseCallback listener){
        // the grant url request is sent without the given parameters
        ApiClient.getExecutor().execute(new GrantUrlTask(null, listener, plugin));
    }
}
