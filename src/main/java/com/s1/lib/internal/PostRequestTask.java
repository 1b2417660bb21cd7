/*
 * Sends a byte payload as a POST on a worker thread, parses the response and hands the result to
 * the main thread through PostResultNotifier. It follows the same steps as the form task but sends
 * no form params.
 */
package com.s1.lib.internal;

import com.s1.lib.http.HttpCall;

final class PostRequestTask
    implements Runnable
{

    final byte data[];
    final ResponseCallback listener;
    final String paramName;
    final int timeout;
    final String url;

    PostRequestTask(String requestUrl, int requestTimeout, String name, byte payload[], ResponseCallback responsecallback)
    {
        url = requestUrl;
        timeout = requestTimeout;
        paramName = name;
        data = payload;
        listener = responsecallback;
    }

    @Override
    public final void run()
    {
        ApiClient.RequestBuilder requestbuilder = new ApiClient.RequestBuilder();
        requestbuilder.setMethod("POST");
        requestbuilder.setUrl(ApiClient.RequestBuilder.buildUrl(url, timeout));
        requestbuilder.setFlags(timeout);
        // Unlike the form task, setBody is called even when data is null or empty, with paramName
        // as its first argument.
        requestbuilder.setBody(paramName, data);
        HttpCall call = requestbuilder.build().execute(ApiClient.getHttpClient());
        Object result = (new ResponseWrapper(call)).parseObject(null);
        // Without a listener, no notifier is posted.
        if(listener != null)
            ApiClient.mainHandler.post(new PostResultNotifier(this, result));
    }
}
