/*
 * Handles the reply to the token check that WeixinLoginManager.checkAccessToken sends, and keeps
 * the access token, open id and refresh token that were checked. The reply is parsed as JSON.
 * Errcode 0 with errmsg "ok" reports the checked token and open id as OK. Errcode 42001 chains a
 * refresh_token request whose reply goes to RefreshTokenCallback, and any other errcode reports
 * ERROR. Every outcome reaches the caller only through the PluginResultHandler, which may be null.
 */
package com.dornero.android.weixin;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class AuthCheckCallback implements ResponseCallback {
  final WeixinLoginManager loginManager;
  final String accessToken;
  final String openId;
  final PluginResultHandler handler;
  final String refreshToken;

  AuthCheckCallback(WeixinLoginManager paramWeixinLoginManager, String paramString1, String paramString2, PluginResultHandler paramPluginResultHandler, String paramString3)
  {
    this.loginManager = paramWeixinLoginManager;
    this.accessToken = paramString1;
    this.openId = paramString2;
    this.handler = paramPluginResultHandler;
    this.refreshToken = paramString3;
  }

  @Override
  public final void onSuccess(Object result) {
    try {
      String resultText = result.toString();
      JSONObject obj = new JSONObject(resultText);
      // A reply with no errcode, or with errcode set to JSON null, matches none of the branches,
      // so the handler is never called.
      if (!obj.isNull("errcode")) {
        int errCode = obj.getInt("errcode");
        String errMsg = obj.getString("errmsg");

        LogUtil.d(WeixinLoginManager.TAG, "getValidAccessToken errcode:" + errCode);
        // Success needs both errcode 0 and the exact errmsg "ok". For example, errcode 0 with
        // errmsg "OK" is not 42001, so it falls through to the ERROR result below.
        if ((errCode == 0) && (errMsg != null) && ("ok".equals(errMsg))) {
          Map responseMap = new HashMap();
          // The reported JSON uses the key open_id, although the request sent the id as openid.
          responseMap.put("access_token", this.accessToken);
          responseMap.put("open_id", this.openId);
          JSONObject responseJson = new JSONObject(responseMap);
          if (this.handler != null) {
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, responseJson.toString()));
          }
          return;
        }if (errCode == 42001)
        {
          // Access token rejected: request a new one with the refresh token
          Map parameters = new HashMap();
          parameters.put("appid", WeixinLoginManager.appId);
          parameters.put("grant_type", "refresh_token");
          parameters.put("refresh_token", this.refreshToken);
          // Reads the static appId that WeixinLoginManager.setConfig stores, so setConfig must
          // already have run.
          ApiClient.request("GET", "https://api.weixin.qq.com/sns/oauth2/refresh_token", parameters, 16777216, null, new RefreshTokenCallback(this.loginManager, this.handler));
          return;
        }

        if (this.handler != null)
          this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, errMsg));
      }
    }
    catch (Exception e)
    {
      // A non-JSON reply, a missing errmsg or a null result all end here and are reported as ERROR
      // with the exception message.
      e.printStackTrace();
      if (this.handler != null)
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
    }
  }

  @Override
  public final void onFail(ServerError error)
  {
    // Transport or server failures pass the ServerError's err_detail through as the ERROR text.
    if (this.handler != null)
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
  }
}
