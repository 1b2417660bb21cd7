/*
 * Runs a request with a method chosen by the caller on a worker thread and signs it with a random
 * nonce sent in an Authorization header. The response is parsed into responseClass, and the result
 * is posted to the main thread through SignedResultNotifier.
 */
package com.s1.lib.internal;

import com.s1.lib.http.HttpCall;

import java.security.SecureRandom;
import java.util.HashMap;

final class SignedRequestTask
    implements Runnable
{

    final ResponseCallback listener;
    final String method;
    final HashMap params;
    final Class responseClass;
    final int timeout;
    final String url;

    SignedRequestTask(String requestMethod, String requestUrl, int requestTimeout, HashMap hashmap, Class class1, ResponseCallback responsecallback)
    {
        method = requestMethod;
        url = requestUrl;
        timeout = requestTimeout;
        params = hashmap;
        responseClass = class1;
        listener = responsecallback;
    }

    @Override
    public final void run()
    {
        ApiClient.RequestBuilder requestbuilder = new ApiClient.RequestBuilder();
        requestbuilder.setMethod(method);
        requestbuilder.setUrl(url);
        requestbuilder.setTimeout(timeout);
        requestbuilder.setParams(params);
        int nonce = Math.abs((new SecureRandom()).nextInt());
        // The signed text is the url, a pipe, then SkyNet_Nonce=nonce; for url u and nonce 42 it
        // is "u|SkyNet_Nonce=42". The same nonce is also passed into the header builder.
        requestbuilder.addHeader("Authorization", ApiClient.buildNonceHeader(nonce, ApiClient.sign((new StringBuilder()).append(url).append("|").append("SkyNet_Nonce").append("=").append(nonce).toString(), "YOUR_SIGNING_KEY")));
        HttpCall call = requestbuilder.build().execute(ApiClient.getHttpClient());
        Object result = (new ResponseWrapper(call)).parseObject(responseClass);
        // This is posted even when the listener is null; the notifier does the null check.
        ApiClient.mainHandler.post(new SignedResultNotifier(this, result));
    }
}
