// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the share handle on a device with no Weibo client
// and no network. Nothing can be registered or sent, so registerApp and sendRequest answer false;
// a sign-in listener given with a request gets an error, as sign-in cannot happen either.
// handleWeiboResponse reads a reply carried by the intent in the extras "wb_resp_err_code" (int,
// WBConstants.ErrorCode) and "wb_resp_err_msg" (String); an intent without "wb_resp_err_code" is
// not a Weibo reply and is answered false.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class NoClientShareAPI implements IWeiboShareAPI {
    private static final String TAG = "WeiboShareAPI";

    private final String appKey;

    NoClientShareAPI(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        Log.w(TAG, "registerApp " + appKey + ": Weibo is not installed");
        return false;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return false;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return -1;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        Log.w(TAG, "sendRequest " + (request == null ? null : request.transaction)
                + ": Weibo is not installed, nothing sent");
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
            String token, WeiboAuthListener listener) {
        boolean sent = sendRequest(activity, request);
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not installed and there is no network"));
        }
        return sent;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra("wb_resp_err_code")) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra("wb_resp_err_code", 0);
        response.errMsg = intent.getStringExtra("wb_resp_err_msg");
        handler.onResponse(response);
        return true;
    }
}
