/*
 * Second step of login: it takes an OK result holding access_token and open_id and uses them to
 * request the user profile from the WeChat sns/userinfo endpoint, with TokenResultCallback given
 * the reply. Non-OK results and parse failures are forwarded to the wrapped handler as ERROR.
 */
package com.dornero.android.weixin;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

import org.json.JSONObject;

class LoginResultHandler
  implements PluginResultHandler
{
  final WeixinLoginManager loginManager;
  final PluginResultHandler handler;

  LoginResultHandler(WeixinLoginManager paramWeixinLoginManager, PluginResultHandler paramPluginResultHandler)
  {
    this.loginManager = paramWeixinLoginManager;
    this.handler = paramPluginResultHandler;
  }

  @Override
  public void onHandlePluginResult(PluginResult paramPluginResult)
  {
    JSONObject localJSONObject;
    if (paramPluginResult.getStatus() == PluginResult.Status.OK)
      try
      {
        localJSONObject = new JSONObject(paramPluginResult.getMessage());
        String str1 = localJSONObject.getString("access_token");
        String str2 = localJSONObject.getString("open_id");
        HashMap localHashMap = new HashMap();
        localHashMap.put("access_token", str1);
        // The query sends the id as openid, undoing the rename made when the token result was
        // built.
        localHashMap.put("openid", str2);
        ApiClient.request("GET", "https://api.weixin.qq.com/sns/userinfo", localHashMap, 16777216, null, new TokenResultCallback(this));
        return;
      }
      catch (Exception localException)
      {
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, localException.getMessage()));
        return;
      }
    // Any non-OK status, CANCEL included, becomes ERROR here but keeps the original message.
    this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramPluginResult.getMessage()));
  }
}
