/*
 * Posts the given params to the account/cpa path under the feed URL with a 30-second timeout, then
 * parses the reply and logs it. PsdkCallback submits it to ApiClient's executor, so the blocking
 * call runs off the caller's thread. Nothing is returned or reported to any handler.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;

import java.util.HashMap;

final class CertificationRunnable implements Runnable {

    final PsdkCallback owner;
    final HashMap params;

    CertificationRunnable(PsdkCallback owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        String url;
        if (SkynetConfig.CURRENT_MODE == 1) {
            url = SkynetConfig.SKYNET_FEED_URL
                    + "account/cpa";
        } else {
            url = SkynetConfig.SKYNET_FEED_URL + "account/cpa";
        }
        Log.d("SkynetPlugin", "get_certification url:" + url);
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        // The flags value is 256 | 1 = 257, and ApiClient interprets it.
        builder.setFlags(1 << 8 | 1);
        builder.setTimeout(30000L);
        builder.setUrl(url);
        builder.setParams(params);
        // execute returns the response directly instead of using a callback, so this thread waits
        // for the reply.
        HttpCall response = builder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper respon = new ResponseWrapper(response);
        // Parses with no target class, and the parsed value is used only for the log line below.
        Object result = respon.parseObject((Class) null);
        Log.e("SkynetPlugin", "psdk respon:" + result.toString());
    }
}
