/*
 * Handles the reply to a WeChat access-token request. Failures and bodies that carry an errcode go
 * to the handler as ERROR results. A good body has its access token, openid and refresh token
 * encrypted and saved. Then only the token and the openid, the latter under the key open_id, are
 * sent on as an OK JSON string, the same keys LoginResultHandler reads.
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

import org.json.JSONException;
import org.json.JSONObject;

final class AccessTokenCallback
  implements ResponseCallback
{
  final WeixinLoginManager loginManager;
  final PluginResultHandler handler;

  AccessTokenCallback(WeixinLoginManager paramWeixinLoginManager, PluginResultHandler paramPluginResultHandler)
  {
    this.loginManager = paramWeixinLoginManager;
    this.handler = paramPluginResultHandler;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramServerError.err_detail));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    String str = paramObject.toString();
    try
    {
      JSONObject localJSONObject1 = new JSONObject(str);
      // isNull is true only when errcode is present and not JSON null, so a body that has it is an
      // error reply: its errmsg becomes the ERROR message and nothing is stored.
      if (!localJSONObject1.isNull("errcode"))
      {
        int i = localJSONObject1.getInt("errcode");
        String str1 = localJSONObject1.getString("errmsg");
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, str1));
        return;
      }
      String str2 = localJSONObject1.getString("access_token");
      String str3 = localJSONObject1.getString("openid");
      String str4 = localJSONObject1.getString("refresh_token");
      // Each value is encrypted with a cipher keyed by the device UDID from SkynetCache, so
      // reading it back needs the same id.
      StorageUtil.save("user_wx_wx_login_access_token", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(str2));
      StorageUtil.save("user_wx_wx_logi_refresh_token", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(str4));
      StorageUtil.save("user_wx_wx_login_open_id", new ConfigCipher(SkynetCache.get().getNewUDID()).encrypt(str3));
      // The refresh token is kept in storage only and is not passed on in the result.
      HashMap localHashMap = new HashMap();
      localHashMap.put("access_token", str2);
      localHashMap.put("open_id", str3);
      JSONObject localJSONObject2 = new JSONObject(localHashMap);
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, localJSONObject2.toString()));
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, localJSONException.getMessage()));
    }
  }
}
