/*
 * Invisible activity that receives WeChat SDK callbacks. On creation or a new intent it builds or
 * reuses an IWXAPI for the WECHAT_APP_ID parameter and lets the SDK decode the intent and call
 * onReq or onResp. It then finishes. Authorization responses go to WeixinLoginManager. Any other
 * response is mapped by error code to a localized message and a status, then passed to
 * WeixinPlugin.onShareResult.
 */
package com.dornero.android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShareAbstract extends Activity
  implements IWXAPIEventHandler
{
  private static final String TAG = "WeixinShareAbstract";
  private IWXAPI wxApi;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The translucent theme is set before super.onCreate so it applies, and the activity shows
    // nothing while it forwards the callback.
    setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    super.onCreate(paramBundle);
    String str = (String)SkynetCache.get().getParamsValue("WECHAT_APP_ID");
    this.wxApi = WXAPIFactory.createWXAPI(this, str);
    this.wxApi.handleIntent(getIntent(), this);
    finish();
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // setIntent keeps getIntent pointing at the newest intent; wxApi here is the one built in
    // onCreate.
    setIntent(paramIntent);
    this.wxApi.handleIntent(paramIntent, this);
    finish();
  }

  @Override
  public void onReq(BaseReq paramBaseReq)
  {
    int i = paramBaseReq.getType();
    finish();
  }

  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    LogUtil.d("WeixinShareAbstract", "onResp");
    // Auth responses go to the login manager, everything else is a share result
    if ((paramBaseResp instanceof SendAuth.Resp))
    {
      WeixinLoginManager.getInstance().onAuthResponse((SendAuth.Resp)paramBaseResp);
    }
    else
    {
      // The message stays empty when resourceManager is null, but the status is still reported.
      String str = "";
      // Codes -1 and -5 both map to the unsupported text. A code without a case, such as -3, uses
      // the common error text.
      switch (paramBaseResp.errCode)
      {
      default:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_comman_error");
        break;
      case -5:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_unspported");
        break;
      case -4:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_denied");
        break;
      case -1:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_unspported");
        break;
      case -2:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_cancel");
        break;
      case 0:
        if (WeixinPlugin.resourceManager != null)
          str = WeixinPlugin.resourceManager.getString("weixin_share_status_success");
        break;
      }
      LogUtil.d("WeixinShareAbstract", "resp.errCode:" + paramBaseResp.errCode + ",result:" + str);
      // Only the code decides the status: 0 is OK, -2 is CANCEL, and every other code is ERROR,
      // whatever message was found.
      if (paramBaseResp.errCode == 0)
      {
        WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.OK, str));
      }
      else if (paramBaseResp.errCode == -2)
      {
        WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.CANCEL, str));
      }
      else
      {
        WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.ERROR, str));
      }
    }
    // Both branches end the activity here, after the response has been routed.
    finish();
  }
}
