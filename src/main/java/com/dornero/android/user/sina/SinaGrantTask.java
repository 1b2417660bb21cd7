/*
 * Runs a POST to the sns/sinaGrantUrl endpoint on whatever thread executes it, parses the reply
 * into a SocialLoginInfo, and reports the outcome to the callback. Delivery goes through
 * plugin.post with a fail or success notifier, so the callback runs wherever the plugin runs
 * posted work, not on the network thread.
 */
package com.dornero.android.user.sina;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

final class SinaGrantTask implements Runnable {
	final HashMap params;
	final ResponseCallback callback;
	final Plugin plugin;
	
	SinaGrantTask(HashMap params, ResponseCallback callback, Plugin plugin) {
		this.params = params;
		this.callback = callback;
		this.plugin = plugin;
	}
    
    @Override
    public final void run() {
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        
        String pth = "sns/sinaGrantUrl";
        // The same request type feeds both URL building and the builder, so the two must change
        // together.
        int requestType = 4352;
        String mth = "POST";
        String url = ApiClient.RequestBuilder.buildUrl(pth, requestType);
        builder.setMethod(mth);
        builder.setUrl(url);
        builder.setRequestType(requestType);
        builder.setParams(params);
        
        // The OAuth header is built from the same method and URL set above, so they must stay in
        // step.
        builder.addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader(mth, url));
        // Ten-second timeout, given in milliseconds.
        builder.setTimeout(10000L);
        
        HttpCall call = builder.build().execute(ApiClient.getHttpClient());
        
        // parseObject yields either the parsed bean or a ServerError, and the type test below
        // picks the notifier from that.
        Object result = new ResponseWrapper(call).parseObject(SocialLoginInfo.class);
        if (result instanceof ServerError) {
            // With no callback the result is dropped and nothing is posted.
            if (callback != null) {
            	plugin.post(new SinaFailNotifier(this, result));
            }
        } else {
            if (callback != null) {
            	plugin.post(new SinaSuccessNotifier(this, result));
            }
        }
    }
}
