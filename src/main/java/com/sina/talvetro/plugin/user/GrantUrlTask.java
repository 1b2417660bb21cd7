/*
 * Requests the Weibo grant URL from the "sns/sinaGrantUrl" endpoint and parses the reply into a
 * SocialLoginInfo. The network call runs in run(), on the executor thread that SocialLoginHelper
 * submits it to. The outcome is handed back through plugin.post as a GrantSuccessTask or
 * GrantFailTask, so the listener is called from whatever the plugin posts to and not from inside
 * the request.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;

import java.util.HashMap;

final class GrantUrlTask implements Runnable {
    final HashMap params;
    final ResponseCallback listener;
    final Plugin plugin;
    
    GrantUrlTask(HashMap params, ResponseCallback listener, Plugin plugin) {
        this.params = params;
        this.listener = listener;
        this.plugin = plugin;
    }
    
    @Override
    public final void run() {
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        // The same flags value is used to build the URL and set on the request, so the two must
        // stay in step.
        String url = ApiClient.RequestBuilder.buildUrl("sns/sinaGrantUrl", 4352);
        builder.setMethod("POST");
        builder.setUrl(url);
        builder.setFlags(4352);
        builder.setParams(params);
        // The OAuth header is signed for this exact method and URL, so changing either after this
        // line would break the signature.
        builder.addHeader("Authorization",
                OAuthMachineFactory.buildOAuthHeader("POST",
                        url));

        builder.setTimeout(10000L);

        // The call blocks until the response or the timeout, which is why run() is meant for a
        // background executor.
        HttpCall clientOld = builder.build().execute(ApiClient.getHttpClient());

        ResponseWrapper responseWrapper = new ResponseWrapper(clientOld);

        Object result = responseWrapper
                .parseObject(SocialLoginInfo.class);

        // parseObject returns a ServerError on failure instead of throwing, and it is sent to the
        // fail path.
        if (result instanceof ServerError) {
            // With a null listener the request is still made but its result is dropped.
            if (listener != null) {
                plugin.post(new GrantFailTask(this, result));
            }
        } else {
            if (listener != null) {
                plugin.post(new GrantSuccessTask(this, result));
            }
        }
    }
}
