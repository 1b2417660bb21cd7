/*
 * Hands a payment to a web pay dialog. pay() reads the order id, pay source and method id from the
 * params map. It takes the host Activity and the "payment_url" from the "result.payment" map, then
 * shows the dialog with the result handler, so the dialog reports the outcome. The plugin is
 * filtered out whenever the app context reports no network.
 */
package com.privebex.android.payment.tenpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.privebex.lib.config.LibConfig;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.android.tenpay.WebPayDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment plugin that opens the web pay dialog (WebPayDialogUtil) on the gateway URL the server returned; the dialog
 * owns the outcome and reports it to the result handler.
 */
public class TenpayChargePlugin extends AbstractPaymentPlugin {

  private final String logTag = "TenpayChargePlugin";
  /**
   * These fields are overwritten from the params map on each pay() call; they are empty only
   * before the first call.
   */
  private String payFrom = "";
  private String orderId = "";
  private String methodId = "";

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  protected void onInitialize(Context context) {

  }

  @Override
  public void pay(HashMap<String, Object> params,
      final PluginResultHandler resultHandler) {

    orderId = (String) params.get("id");
    payFrom = (String) params.get("pay_from");
    methodId = (String) params.get("methodid");
    LogUtil.debug(logTag, "Tenpay pay_from = " + payFrom);

    if (LibConfig.debug) {
      Log.i(logTag, "TenpayChargePlugin. pay()");
      Log.i(logTag, params.toString());
    }

    final Activity activity = (Activity) params.get("context");
    // params must hold a Map under "result.payment" with a "payment_url" entry before pay() runs.
    final String gateWayUrl = (String) ((Map) params
        .get("result.payment")).get("payment_url");

    WebPayDialogUtil.createPayDialog(activity, gateWayUrl, orderId, payFrom, resultHandler,
        methodId).show();
  }

  @Override
  public Context getApplicationContext() {
    return super.getApplicationContext();
  }

  @Override
  public boolean shouldFilter(HashMap<String, Object> params) {
    // Returning true filters the plugin out, so it is offered only while a network is available.
    return !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance()
        .getContext());
  }

}
