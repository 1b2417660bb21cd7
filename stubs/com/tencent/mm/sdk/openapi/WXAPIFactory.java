// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the handle on the WeChat client.
// Here there is no WeChat client on the device: the handle says WeChat is not installed, sends
// nothing (sendReq answers false) and registers nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * The context goes unused here.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoClientWXAPI(appId);
    }
}
