/*
 * Starts a UnionPay control payment and classifies the result it hands back. pay() saves the order
 * id, pay source, method id and handler in fields. It reads the transaction number from the
 * "extra" entry of the "result.payment" map and launches the control's PayActivity from the host
 * Activity. isTransactionSuccess() later reads "pay_result" from the returned Intent and sends
 * success, failure or cancel to StatsReporter, using the fields pay() saved. For that reason pay()
 * has to run first.
 */
package com.privebex.android.payment.upmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

public class UpmpPlugin extends AbstractPaymentPlugin {

  private static final String logTag = "UpmpPlugin";
  private String payFrom = "";
  private String orderId = "";
  private String methodId = "";
  private PluginResultHandler resultHandler;

  /**
   * The plugin is available only if this class loader can find the UnionPay class; passing false
   * to Class.forName skips running its static initialisers.
   */
  @Override
  public boolean isEnabled() {
    try {
      Class.forName(
          "com.unionpay.UPPayAssistEx",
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
  public void pay(HashMap<String, Object> params,
      PluginResultHandler resultHandler) {

    orderId = (String) params.get("id");
    payFrom = (String) params.get("pay_from");
    methodId = (String) params.get("methodid");
    LogUtil.debug(logTag, "Upmp pay_from = " + payFrom);

    this.resultHandler = resultHandler;
    String tn = (String) ((Map) params.get("result.payment"))
        .get("extra");
    String mode = "00";

    Activity activity = (Activity) params.get("context");
    // No outcome is reported here; the result is read afterwards from the returned Intent in
    // isTransactionSuccess().
    UPPayAssistEx
        .startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
  }

  @Override
  public boolean shouldFilter(HashMap<String, Object> params) {
    return !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext());
  }

  @Override
  public boolean isTransactionSuccess(int reqCode, int resultCode, Intent data) {
    // Only "success", compared ignoring case, returns true. "fail" and "cancel" return false with
    // a matching stats report, and any other value returns false with no report at all.
    boolean isSuccess = false;
    /**
     * 支付控件返回字符串:success、fail、cancel
     * 分别代表支付成功，支付失败，支付取消
     */
    String str = data.getExtras().getString("pay_result");
    if (str.equalsIgnoreCase("success")) {
      isSuccess = true;
      LogUtil.debug(logTag, "支付成功！");
      StatsReporter.report(orderId, StatsReporter.UPMP_PAY_SUCCESS, payFrom, methodId);
    } else if (str.equalsIgnoreCase("fail")) {
      StatsReporter.report(orderId, StatsReporter.UPMP_PAY_FAIL, payFrom, methodId);
      LogUtil.debug(logTag, "支付失败！");
    } else if (str.equalsIgnoreCase("cancel")) {
      StatsReporter.report(orderId, StatsReporter.UPMP_PAY_CANCEL, payFrom, methodId);
      LogUtil.debug(logTag, "用户取消了支付");
    }

    return isSuccess;
  }
}
