/*
 * Singleton that runs Weixin login. startAuth checks the configuration, the network and whether
 * the Weixin app is installed, then sends a SendAuth request through IWXAPI. The SDK's reply must
 * be passed back into onAuthResponse, which exchanges the returned code for tokens. login and
 * loginWithLocalToken instead decrypt the stored tokens and check them against the sns/auth
 * endpoint, and AuthCheckCallback may then refresh them. setConfig must run before startAuth
 * because it supplies the api, app id and secret; appId is static and also read by
 * AuthCheckCallback.
 */
package com.dornero.android.weixin;

import android.text.TextUtils;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class WeixinLoginManager {
  private static WeixinLoginManager instance;
  /**
   * These keys match the strings RefreshTokenCallback writes. login, loginWithLocalToken and
   * logout use the same literal strings rather than these constants.
   */
  private static final String ACCESS_TOKEN_KEY = "user_wx_wx_login_access_token";
  private static final String REFRESH_TOKEN_KEY = "user_wx_wx_logi_refresh_token";
  private static final String OPEN_ID_KEY = "user_wx_wx_login_open_id";
  private static String appSecret;
  /**
   * Set by startAuth and loginWithLocalToken. onAuthResponse reports to whichever of them set it
   * last.
   */
  private PluginResultHandler handler;
  static final String TAG = WeixinLoginManager.class.getSimpleName();
  private IWXAPI api;
  static String appId;

  private WeixinLoginManager() {
  }

  /**
   * Creates the one instance lazily. The inner check stops two threads that both saw null from
   * each creating an instance.
   */
  public static WeixinLoginManager getInstance() {
    if (instance == null) {
      synchronized (WeixinLoginManager.class) {
        if (instance == null) {
          instance = new WeixinLoginManager();
        }
      }
    }
    return instance;
  }

  public final void setConfig(IWXAPI api, String appId, String secret) {
    WeixinLoginManager.appId = appId;
    appSecret = secret;
    this.api = api;
  }

  /**
   * Unlike loginWithLocalToken, this wraps the caller's handler in a LoginResultHandler and leaves
   * the handler field unchanged.
   */
  public final void login(PluginResultHandler handler) {
    String accessToken = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_login_access_token"));
    String refreshToken = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_logi_refresh_token"));
    String openId = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_login_open_id"));

    // If any decrypted value is null or empty, the stored login is treated as absent and the check
    // request is not sent.
    if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(openId)) || (TextUtils.isEmpty(refreshToken))) {
      handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "微信未登录"));
      return;
    }
    checkAccessToken(accessToken, refreshToken, openId, new LoginResultHandler(this, handler));
  }

  public final void startAuth(PluginResultHandler handler)
  {
    this.handler = handler;
    // Both the app id and the secret must be non-null and non-empty. This check runs before the
    // network and app checks, so a misconfiguration is reported first.
    if ((appId == null) || (appSecret == null) || ("".equals(appSecret)) || ("".equals(appId)))
    {
      LogUtil.e(TAG, "weixin appid or secret is null, please configure it in skynet.txt");
      handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "weixin appid or secret is null"));
      return;
    }

    boolean isNetworkActive = DeviceInfo.isNetworkAvailable(SkynetCache.get().getApplicationContext());
    if (!isNetworkActive) {
      handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "network disable"));
      return;
    }
    if (!this.api.isWXAppInstalled()) {
      handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "weixin no install"));
      return;
    }
    // The outcome arrives later through onAuthResponse, not through any return value here.
    sendAuthRequest();
  }

  /**
   * Static and needs no configuration. It removes only the three stored values and then reports
   * OK.
   */
  public static void logout(PluginResultHandler handler) {
    StorageUtil.remove("user_wx_wx_login_access_token");
    StorageUtil.remove("user_wx_wx_logi_refresh_token");
    StorageUtil.remove("user_wx_wx_login_open_id");
    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
  }

  public final void loginWithLocalToken(PluginResultHandler handler)
  {
    this.handler = handler;

    String accessToken = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_login_access_token"));
    String refreshToken = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_logi_refresh_token"));
    String openId = new ConfigCipher(SkynetCache.get().getNewUDID()).decrypt(
      StorageUtil.getString("user_wx_wx_login_open_id"));

    if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(openId)) || (TextUtils.isEmpty(refreshToken))) {
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "local token is null"));
      return;
    }
    checkAccessToken(accessToken, refreshToken, openId, handler);
  }

  private static String decryptValue(String val)
  {
    return WeixinPlugin.resourceManager.decrypt(val);
  }

  private void checkAccessToken(String accessToken, String refreshToken, String openId, PluginResultHandler handler)
  {
    Map params = new HashMap();
    params.put("access_token", accessToken);
    params.put("openid", openId);
    // AuthCheckCallback is given the refresh token so it can renew an access token the server
    // rejects.
    ApiClient.request("GET", "https://api.weixin.qq.com/sns/auth", params, 16777216, null, new AuthCheckCallback(this, accessToken, openId, handler, refreshToken));
  }

  private void refreshAccessToken(String refreshToken, PluginResultHandler handler)
  {
    Map parameters = new HashMap();

    parameters.put("appid", appId);
    parameters.put("grant_type", "refresh_token");
    parameters.put("refresh_token", refreshToken);
    ApiClient.request("GET", "https://api.weixin.qq.com/sns/oauth2/refresh_token", parameters, 16777216, null, new RefreshTokenCallback(this, handler));
  }

  private void sendAuthRequest()
  {
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo, snsapi_base";
    req.state = "talvetro_sdk";
    this.api.sendReq(req);
  }

  /**
   * Takes the Weixin SDK's auth reply. errCode 0 exchanges resp.code for tokens, -2 and -4 both
   * report CANCEL, and any other code reports ERROR with errStr.
   */
  public final void onAuthResponse(SendAuth.Resp resp)
  {
    LogUtil.d(TAG, "onSendAuthResp");
    int respCode = resp.errCode;
    LogUtil.d(TAG, "onSendAuthResp respCode:" + respCode);
    switch (respCode) {
    case 0:
      fetchAccessToken(resp, this.handler);
      break;
    case -4:
      if (this.handler != null) {
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
      }
      break;
    case -2:
      if (this.handler != null) {
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
      }
      break;
    default:
      // With no stored handler nothing is reported, the same as in the other branches.
      if (this.handler == null)
        return;
      this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, resp.errStr));
    }
  }

  private void fetchAccessToken(SendAuth.Resp resp, PluginResultHandler handler) {
    Map parameters = new HashMap();

    parameters.put("appid", appId);
    parameters.put("secret", appSecret);
    parameters.put("code", resp.code);
    parameters.put("grant_type", "authorization_code");
    parameters.put("scope", "snsapi_base,snsapi_userinfo");
    // The access_token reply goes to AccessTokenCallback together with the handler stored by the
    // latest startAuth or loginWithLocalToken.
    ApiClient.request("GET", "https://api.weixin.qq.com/sns/oauth2/access_token", parameters, 16777216, null, new AccessTokenCallback(this, handler));
  }

  public static abstract interface LoginListener
  {
    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onError();
  }
}
