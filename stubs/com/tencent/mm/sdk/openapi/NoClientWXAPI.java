// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the handle on the WeChat client on a device
// that has no WeChat client. Nothing can be registered with or sent to WeChat, so registerApp and
// sendReq answer false and isWXAppInstalled answers false. handleIntent reads a reply carried by
// the intent in these extras and hands it to the handler:
//   "wx_resp_type" (int: 1 sign-in, 2 share, 5 payment), "wx_resp_err_code" (int; without it the
//   reply is WeChat's general error, -1, never a success),
//   "wx_resp_err_str" (String), "wx_resp_code" (String, sign-in code, type 1 only).
// An intent without "wx_resp_type" is not a WeChat reply: handleIntent answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

final class NoClientWXAPI implements IWXAPI {
    private static final String TAG = "WXAPI";

    private final String appId;

    NoClientWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        Log.w(TAG, "registerApp " + appId + ": WeChat is not installed");
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public int getWXAppSupportAPI() {
        // No client, so no API level is supported.
        return 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Log.w(TAG, "sendReq type " + (req == null ? "null" : String.valueOf(req.getType()))
                + " for app " + appId + ": WeChat is not installed, nothing sent");
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra("wx_resp_type")) {
            return false;
        }
        int type = intent.getIntExtra("wx_resp_type", 0);
        BaseResp resp;
        if (type == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("wx_resp_code");
            resp = auth;
        } else {
            // Only the type, error code and error text reach the handler here; the SDK's share and
            // payment replies carry more fields.
            resp = new IntentResp(type);
        }
        resp.errCode = intent.getIntExtra("wx_resp_err_code", -1);
        resp.errStr = intent.getStringExtra("wx_resp_err_str");
        handler.onResp(resp);
        return true;
    }

    /** A reply of a kind that has no class of its own here (share, payment). */
    private static final class IntentResp extends BaseResp {
        private final int type;

        IntentResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
