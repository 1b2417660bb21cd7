// Stand-in for the Weibo SDK (com.sina.weibo.sdk): makes the share handle. Here there is no Weibo
// client and no network: the handle supports no share API, sends nothing and answers false.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoClientShareAPI(appKey);
    }
}
