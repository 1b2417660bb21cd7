/*
 * Handles the reply from Weixin's refresh_token endpoint. An errcode becomes TOKEN_EXIPRED when it
 * is 42002 and ERROR otherwise. Without an errcode, the new access token, open id and refresh
 * token are read and saved encrypted under the storage keys that WeixinLoginManager reads. The
 * access token and open id are then reported as OK JSON. The handler is called on every path
 * without a null check.
 */
package com.dornero.android.weixin;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.StorageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class RefreshTokenCallback implements ResponseCallback
{
  final WeixinLoginManager loginManager;
  final PluginResultHandler handler;

  RefreshTokenCallback(WeixinLoginManager paramWeixinLoginManager, PluginResultHandler paramPluginResultHandler)
  {
    this.loginManager = paramWeixinLoginManager;
    this.handler = paramPluginResultHandler;
  }

  @Override
  public final void onSuccess(Object result) {
    try {
      String resultText = result.toString();
      JSONObject obj = new JSONObject(resultText);
      if (!obj.isNull("errcode")) {
        int errCode = obj.getInt("errcode");
        String errMsg = obj.getString("errmsg");
        // 42002 gets its own status so the caller can tell it apart from other ERROR results.
        if (errCode == 42002)
          this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.TOKEN_EXIPRED, errMsg));
        else {
          this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, errMsg));
        }
      } else {
        // All three fields are read before anything is saved. If any field is missing, getString
        // throws, nothing is stored and the catch reports ERROR.
        String accessToken = obj.getString("access_token");
        String openId = obj.getString("openid");
        String refreshToken = obj.getString("refresh_token");
        Map responseMap = new HashMap();
        responseMap.put("access_token", accessToken);
        responseMap.put("open_id", openId);

        // Each value is encrypted with a ConfigCipher built from SkynetCache's new UDID. These key
        // strings must stay identical to the ones WeixinLoginManager reads and removes, or later
        // logins find no token.
        StorageUtil.saveString("user_wx_wx_login_access_token", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(accessToken));
        StorageUtil.saveString("user_wx_wx_logi_refresh_token", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(refreshToken));
        StorageUtil.saveString("user_wx_wx_login_open_id", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(openId));

        JSONObject responseJson = new JSONObject(responseMap);
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, responseJson.toString()));
      }
    }
    catch (Exception e)
    {
      // A non-JSON reply, or an exception from storage or encryption, is reported as ERROR with
      // its message.
      e.printStackTrace();
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
    }
  }

  @Override
  public final void onFail(ServerError error)
  {
    this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
  }
}
