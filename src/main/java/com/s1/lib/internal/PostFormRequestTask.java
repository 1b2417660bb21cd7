/*
 * Runs a form POST on a worker thread. It builds the request from the url, timeout, form params
 * and an optional body, then parses the response with ResponseWrapper. The result is posted to the
 * main handler, so the callback runs on that thread.
 */
package com.s1.lib.internal;

import com.s1.lib.http.HttpCall;

import java.util.HashMap;

final class PostFormRequestTask
    implements Runnable
{

    final byte body[];
    final String contentType;
    final ResponseCallback listener;
    final HashMap params;
    final int timeout;
    final String url;

    PostFormRequestTask(String requestUrl, int requestTimeout, HashMap hashmap, byte payload[], String type, ResponseCallback responsecallback)
    {
        url = requestUrl;
        timeout = requestTimeout;
        params = hashmap;
        body = payload;
        contentType = type;
        listener = responsecallback;
    }

    @Override
    public final void run()
    {
        ApiClient.RequestBuilder requestbuilder = new ApiClient.RequestBuilder();
        requestbuilder.setMethod("POST");
        requestbuilder.setUrl(ApiClient.RequestBuilder.buildUrl(url, timeout));
        // The same timeout value goes into the URL and into the flags; how each is used is up to
        // RequestBuilder.
        requestbuilder.setFlags(timeout);
        requestbuilder.setParams(params);
        // A null or empty payload sends only the params, with no body and no content type.
        if(body != null && body.length > 0)
            requestbuilder.setBody(contentType, body);
        HttpCall call = requestbuilder.build().execute(ApiClient.getHttpClient());
        Object result = (new ResponseWrapper(call)).parseObject(null);
        // With no listener, nothing is posted and the parsed result is discarded.
        if(listener != null)
            ApiClient.mainHandler.post(new PostFormResultNotifier(this, result));
    }
}
