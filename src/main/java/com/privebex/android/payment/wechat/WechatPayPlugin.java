/*
 * Runs a WeChat app payment in three stages. pay() builds the app_id/partner_id config, registers
 * the SDK once per process and checks network, app presence and supported API level.
 * createPreOrder() then posts "payments/create", whose reply goes to PreOrderCallback.
 * createOrder() turns the returned Payment into a signed PayReq and sends it to WeChat. The result
 * returns through WechatAbstract calling onPayResult(), which uses the handler and order fields
 * saved by pay(). Everyone shares the single getInstance() object, so these fields describe only
 * the latest payment.
 */
package com.privebex.android.payment.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.privebex.android.payment.wechat.bean.Payment;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.InternalPlugin;
import com.privebex.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayPlugin extends AbstractPaymentPlugin implements InternalPlugin {

  private static final String logTag = "WechatPayPlugin";

  /**
   * Host activity of the latest pay(); createPreOrder copies its launching Intent extras for
   * recharge orders.
   */
  private Activity activity;

  PluginResultHandler resultHandler;
  /**
   * Holds app_id and partner_id. It is reassigned by every pay() and shouldFilter() call and read
   * by createPreOrder and createOrder.
   */
  private HashMap<String, String> config;
  private String payFrom = "";
  private String orderId = "";
  private String methodId = "";

  /**
   * Static, so one SDK handle and one registered flag serve the whole process.
   */
  private static IWXAPI wxApi;
  /**
   * Empty array used only as the monitor for getInstance().
   */
  private static byte[] lock = new byte[0];

  private static boolean registered = false;

  private static WechatPayPlugin instance = null;
  private static final String weixinChannel = "weixin";

  /**
   * Double-checked creation: the outer check skips locking once the instance exists, and the inner
   * one stops two threads from each creating one.
   */
  public static WechatPayPlugin getInstance() {
    long begin = System.currentTimeMillis();
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new WechatPayPlugin();
        }
      }
    }
    long time = System.currentTimeMillis() - begin;
    LogUtil.debug("leaderboard", "init UserPlugin take time:"
        + time);
    return instance;
  }

  private WechatPayPlugin() {
  }

  private void registerToWeixin(Context activity) {
    String app_id = config.get("app_id");

    LogUtil.debug(logTag, "registerToWeixin weixin_app_id: " + app_id);

    wxApi = WXAPIFactory.createWXAPI(activity, app_id);
    if (wxApi != null) {
      wxApi.registerApp(app_id);
    }
  }

  /**
   * Invoked reflectively from WechatAbstract. Code 0 gives an OK result plus a success report; any
   * other code gives an ERROR result plus a failure report. Nothing happens if pay() received no
   * handler.
   */
  public void onPayResult(int errCode) {
    LogUtil.debug(logTag, "onPayResult " + errCode);
    if (resultHandler != null) {
      if (errCode == 0) {
        resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        StatsReporter.report(orderId, StatsReporter.WECHAT_PAY_SUCCESS, payFrom, methodId);
      } else {
        resultHandler.onHandlePluginResult(new PluginResult(
            PluginResult.Status.ERROR, "购买失败"));
        StatsReporter.report(orderId, StatsReporter.WECHAT_PAY_FAIL, payFrom, methodId);
      }
    }
  }

  @Override
  public void pay(HashMap<String, Object> params,
      final PluginResultHandler resultHandler) {
    orderId = (String) params.get("id");
    methodId = (String) params.get("methodid");
    config = AppEnvironment.getInstance().getChannelConfig(weixinChannel);
    // In the fallback, "wechat_partnerid" becomes partner_id and "weixin_app_id" becomes app_id,
    // whatever the local names say. Both must be non-empty, or the handler gets an ERROR and pay()
    // returns.
    if (config == null) {
      // fall back to the separate wechat config values
      String sdkVersion = AppEnvironment.getInstance().getConfigValue("wechat_partnerid");
      String sdkGameType = AppEnvironment.getInstance().getConfigValue("weixin_app_id");
      if (TextUtils.isEmpty(sdkVersion) || TextUtils.isEmpty(sdkGameType)) {
        if (resultHandler != null) {
          resultHandler
              .onHandlePluginResult(new PluginResult(
                  PluginResult.Status.ERROR, "微信配置错误"));
        }
        return;
      }
      config = new HashMap<String, String>();
      config.put("app_id", sdkGameType);
      config.put("partner_id", sdkVersion);
    }

    // Registration happens once per process, against the application context rather than the
    // payment activity.
    if (!registered && isEnabled()) {
      registerToWeixin(AppEnvironment.getInstance().getContext());
      registered = true;
    }

    payFrom = (String) params.get("pay_from");
    LogUtil.debug(logTag, " Wechat pay_from = " + payFrom);
    // payFrom must be non-null here; a start report is sent only for direct purchases.
    if (payFrom.equals(StatsReporter.PAY_FROM_DIRECT)) {
      StatsReporter.report(orderId, StatsReporter.WECHAT_PAY_START, payFrom, methodId);
    }

    this.resultHandler = resultHandler;
    activity = (Activity) params.get("context");

    // The checks run in order: network (tested only when an activity was passed), then WeChat
    // installed, then supported API level. Only the last passing branch creates an order; each
    // failure shows a toast and sends ERROR to the handler.
    if (activity != null && !NetworkUtil.isNetworkAvailable(activity)) {
      super.makeToast("网络不给力呀,请检查网络后重试");
      if (this.resultHandler != null) {
        this.resultHandler.onHandlePluginResult(new PluginResult(
            PluginResult.Status.ERROR, "网络错误"));
      }
    } else if (!wxApi.isWXAppInstalled()) {
      super.makeToast("请安装微信客户端");
      if (this.resultHandler != null) {
        this.resultHandler.onHandlePluginResult(new PluginResult(
            PluginResult.Status.ERROR, "请安装微信客户端"));
      }
    } else if (wxApi.getWXAppSupportAPI() >= 0x22000001){
      createPreOrder(params);
    } else {
      super.makeToast("微信版本太低，不支持微信支付");
      if (this.resultHandler != null) {
        this.resultHandler.onHandlePluginResult(new PluginResult(
            PluginResult.Status.ERROR, "微信版本太低，不支持微信支付"));
      }
    }
  }

  private void createPreOrder(final HashMap<String, Object> params) {
    Activity activity = (Activity) params.get("context");
    float price = (Float) params.get("price");
    // A price of -1 skips order creation entirely, so no dialog is shown and the handler is never
    // called.
    if (price != -1) {
      String pid = (String) params.get("id");

      // The user cannot dismiss this dialog; it is passed to PreOrderCallback along with params.
      final ProgressDialog pd = new ProgressDialog(activity);
      pd.setMessage("正在创建订单，请稍候...");
      pd.setCancelable(false);
      pd.setCanceledOnTouchOutside(false);
      pd.show();

      HashMap<String, Object> mapTmp = new HashMap<String, Object>();
      mapTmp.put("product_id", pid);
      mapTmp.put("p_version", 1);
      mapTmp.put("appid", config.get("app_id"));
      int payType = 2;
      // Type 3, or a recharge pay source, switches payType from 2 to 8 and copies the host
      // activity's Intent extras into the request. params.get("type") must be an Integer here.
      if (((Integer) params.get("type")) == 3
          || (payFrom == StatsReporter.PAY_FROM_RECHARGE || payFrom == StatsReporter.PAY_FROM_RECHARGE_CENTER)) {
        payType = 8;
        Bundle bundle = this.activity.getIntent().getExtras();
        if (bundle != null) {
          // price is dropped because the extras are merged last and would otherwise replace the
          // price set below.
          bundle.remove("price");//去掉price字段
          for (String key : bundle.keySet()) {
            mapTmp.put(key, bundle.get(key));
          }
        }
      }

      WechatOrderHelper.getInstance();
      PreOrderCallback preOrderCallback = new PreOrderCallback(
          this, pd, params);

      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("type", String.valueOf(payType));
      map.put("recharge", String.valueOf(price));
      map.put("quantity", 1);
      map.put("channel_id", AppEnvironment.getInstance().getChannelId());
      map.put("paymethod", "79");
      map.put("price", String.valueOf(price));
      map.put("auth_game_type", AppEnvironment.getInstance()
          .getConfigValue("game_type"));
      map.put("cli_ver", AppEnvironment.getInstance().getConfigValue("sdk_version"));
      if (mapTmp != null) {
        // putAll runs last, so product_id, p_version, appid and any copied extras replace
        // same-named keys set above; for example, an extra named "type" would replace payType.
        map.putAll(mapTmp);
      }
      ApiClient.request("POST",
          "payments/create",
          map,
          0x101101,
          Payment.class,
          preOrderCallback);
    }
  }

  /**
   * Receives the server's pre-order reply. A null Payment sends ERROR to the handler and nothing
   * goes to WeChat.
   */
  final void createOrder(Payment payment) {
    if (payment != null) {
      LogUtil.debug(logTag, payment.toString());
    }

    if (payment == null) {
      if (this.resultHandler != null) {
        this.resultHandler.onHandlePluginResult(new PluginResult(
            PluginResult.Status.ERROR, "Payment is Empty!"));
      }
      return;
    }

    PayReq req = new PayReq();
    req.appId = config.get("app_id");
    req.partnerId = config.get("partner_id");
    req.prepayId = payment.ref_no;

    req.nonceStr = payment.noncestr;
    req.timeStamp = payment.timestamp;
    // The "Sign=" prefix is part of the value that is both sent and signed.
    req.packageValue = "Sign=" + payment.package_value;

    // Keys are added in alphabetical order, and genSign joins them in list order, which fixes the
    // signed string. appkey is signed but never placed in the request.
    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
    signParams.add(new BasicNameValuePair("appid", req.appId));
    signParams.add(new BasicNameValuePair("appkey", payment.appkey));
    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
    signParams.add(new BasicNameValuePair("package", req.packageValue));
    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

    req.sign = genSign(signParams);

    wxApi.sendReq(req);
  }

  /**
   * Joins the pairs as name=value separated by '&' with no trailing '&', then returns
   * SignUtil.sha1 of the result. For example, [a=1, b=2] gives sha1("a=1&b=2"). The list must not
   * be empty, because the last pair is read after the loop.
   */
  private String genSign(List<NameValuePair> signParams) {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    for (; i < signParams.size() - 1; i++) {
      sb.append(signParams.get(i).getName());
      sb.append('=');
      sb.append(signParams.get(i).getValue());
      sb.append('&');
    }
    sb.append(signParams.get(i).getName());
    sb.append('=');
    sb.append(signParams.get(i).getValue());

    String sha1 = SignUtil.sha1(sb.toString());
    Log.d(logTag, "genSign, sha1 = " + sha1);
    return sha1;
  }

  @Override
  public boolean isEnabled() {
    try {
      Class.forName(
          "com.tencent.mm.sdk.openapi.IWXAPI",
          false,
          getClass().getClassLoader()
      );
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  protected void onInitialize(Context context) {
  }

  @Override
  public boolean shouldFilter(HashMap<String, Object> params) {
    boolean flag1 = !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext());
    boolean flag2 = true;
    // Filtering checks only the channel config, not the fallback values pay() accepts, and leaves
    // the config field set to what it reads here.
    config = AppEnvironment.getInstance().getChannelConfig(weixinChannel);
    if (config != null && config.get("app_id") != null
        && config.get("partner_id") != null) {
      flag2 = false;
    } else {
      LogUtil.debug(logTag, "wechat appid、partner_id is empty");
    }
    // The plugin is filtered out when there is no network or when app_id or partner_id is missing.
    return flag1 || flag2;
  }

  @Override
  public int getCreateOrderPoint(PaymentMethod paymentMethod) {
    return 4;
  }
}
