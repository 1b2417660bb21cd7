/*
 * A payment plugin that builds an order string and RSA-signs it with the key set chosen by the
 * static company index. It then runs the payment on a new thread through PayRunnable. Before each
 * payment, pay reads a cached company config from shared preferences. If that config is missing or
 * more than seven days old, ConfigFetchTask is queued on the shared executor. Otherwise the config
 * is parsed and processPay runs at once. onAppInit records whether an account exists, and
 * shouldFilter combines that flag with network status. The per-call fields and resultHandler are
 * overwritten by each pay call, and doCallBack and processPay read them.
 */
package com.privebex.android.payment.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ExecutorProvider;
import com.privebex.lib.internal.ResourceLoader;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.plugin.interfaces.OnAppInitListener;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class AlipayPlugin extends AbstractPaymentPlugin implements
OnAppInitListener {
  private static final String TAG = "AlipayV2Plugin";

  private ResourceLoader stringResolver;
  PluginResultHandler resultHandler;
  Handler callbackHandler = new PayResultHandler(AlipayPlugin.this);

  
  
  @Override
  protected void onInitialize(Context ctx) {
  }

  /**
   * Returns null for a null or empty key without consulting the resolver. Any other key is looked
   * up through stringResolver.
   */
  public String getString(String key) {
    return TextUtils.isEmpty(key) ? null : this.stringResolver.getString(key);
  }

  private static final int STATUS_OK = 1;
  private static boolean accountExists;

  /**
   * Ten date digits are followed by a random int, which may be negative, and the result is cut to
   * 15 characters. For example, "0314153045" plus "123456789" gives "031415304512345".
   */
  public static String getOutTradeNo() {
    final String form = "MMddHHmmss";
    SimpleDateFormat sdf = new SimpleDateFormat(form , Locale.getDefault());
    String d = sdf.format(new Date());
    Random r = new Random();
    return (d +  r.nextInt()).substring(0, 15);
  }

  private String getOrderInfo(HashMap<String, Object> payment) {
    String out_trade_no = (String) payment.get("order.id");
    // Order ids that do not start with "DD" get a "pk_" prefix, so "12345" becomes "pk_12345".
    if(!out_trade_no.startsWith("DD")){
      out_trade_no = "pk_"+out_trade_no;
    }
    
    String subject = (String) payment.get("name");
    String body = (String) payment.get("desc");
    float price = (Float) payment.get("price");
    // The callback base URL drops https for http and strips an explicit ":443" port;
    // "ali_min_callback" is then appended.
    String notifyUri = LibConfig.serverUrl.replace("https", "http").replace(":443","");
    
    notifyUri = notifyUri+"ali_min_callback";
    if(LibConfig.debug)Log.i("AlipayPlugin","alipay callback url="+notifyUri);
    
    // The order is a chain of key="value" pairs joined by "&". The partner and seller ids come
    // from the tables at the current company index.
    String orderInfo = "partner=\"" + PayConfig.partnerIds[company] + "\"&"
    + "seller_id=\"" + PayConfig.sellerIds[company] + "\"&"
    + "out_trade_no=\"" + out_trade_no + "\"&"
    + "subject=\"" + subject + "\"&"
    + "body=\"" + body + "\"&"
    + "total_fee=\"" + price + "\"&"
    + "notify_url=\"" + notifyUri + "\"&"
    + "service=\"mobile.securitypay.pay\"&"
    + "payment_type=\"1\"&"
    + "_input_charset=\"utf-8\""
    + "&it_b_pay=\"30m\"";
    LogUtil.log(TAG, "===>orderinfo=" + orderInfo);
    return orderInfo;
  }

  // index of the merchant account used for the key tables
  public static int company = 0;
  
  /**
   * Returns null when either argument is empty. That null makes the URL encoding in processPay
   * throw, and the throw is reported as a sign error.
   */
  public String sign(String signType, String content) {
    if (TextUtils.isEmpty(signType) || TextUtils.isEmpty(content)) {
      return null;
    }

    return SignVerifier.sign(content, PayConfig.privateKeys[company]);
  }

  /**
   * processPay appends this pair after the sign, so the final string ends in
   * sign="…"&sign_type="RSA".
   */
  public String getSignType() {
    return "sign_type=\"RSA\"";
  }

  @Override
  public boolean isEnabled() {
    boolean enabled = false;
    try {
      // Passing false only checks that the class can be found, without running its static
      // initializers.
      Class.forName("com.alipay.sdk.app.PayTask", false, getClass().getClassLoader());
      enabled = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    LogUtil.log(TAG, "===>aliminipay isEnabled = " + enabled);
    return enabled;
  }

  @Override
  public void onAppInit(Activity activity) {
    LogUtil.log(TAG, "===>aliminipay onAppInit");
    // The flag is cleared first, so it stays false if checkAccountIfExist throws.
    accountExists = false;
    accountExists = new PayTask(activity).checkAccountIfExist();
    LogUtil.log(TAG, "===>aliminipay onAppInit checkAccountIsExist = " + accountExists);
  }

  @Override
  public boolean shouldFilter(HashMap<String, Object> para) {
    boolean no = !NetworkUtil.isConnected(AppEnvironment.getInstance().getContext());
    boolean accountFilter = !accountExists;
    return no && accountFilter;
  }

  @Override
  public int getCreateOrderPoint(PaymentMethod method) {
    return 3;
  }

  /**
   * These fields are overwritten on every pay call and feed the stats reports made later in
   * processPay.
   */
  String payFrom = "", orderId = "", methodId = "";

  @Override
  public void pay(final HashMap<String, Object> paymentInfo,
      final PluginResultHandler handler) {

    payFrom = (String) paymentInfo.get("pay_from");
    orderId = (String) paymentInfo.get("id");
    methodId = (String) paymentInfo.get("methodid");
    LogUtil.log(TAG, "alipay pay_from = " + payFrom);
    if (payFrom.equals(StatsReporter.trackedPayFrom)) {
      StatsReporter.report(orderId, StatsReporter.eventTrackedPayStart, payFrom, methodId);
    }

    if (accountExists) {
      StatsReporter.report(orderId, StatsReporter.eventAccountExists, payFrom, methodId);
    }

    LogUtil.log(TAG, "===>alipay_mini pay!!!");
    Activity ctx = (Activity) paymentInfo.get("context");
    resultHandler = handler;
    final String KEY_SHARED_PREFENCE_CONFIG = "s_company_mini_config";
    SharedPreferences sp = AppEnvironment.getInstance().getContext().getSharedPreferences(KEY_SHARED_PREFENCE_CONFIG, Context.MODE_PRIVATE);
    String s = sp.getString("company", null);
    // A missing timestamp defaults to now, so an absent company string on its own is what triggers
    // a fetch.
    long time = sp.getLong("time", System.currentTimeMillis());
    long now = System.currentTimeMillis();
    // the cached company config is reused for up to seven days
    if (s == null || now - time > 1000l * 60 * 60 * 24 * 7) {
      ExecutorProvider.getExecutor().execute(new ConfigFetchTask(AlipayPlugin.this, sp, ctx, paymentInfo));
    } else {
      try {
        // optInt gives 0 when "company" is absent. If "result" is missing, jo is null and the
        // catch falls back to company 0.
        JSONObject jo = new JSONObject(s).optJSONObject("result");
        company = jo.optInt("company");
      } catch (Exception e) {
        company = 0;
        e.printStackTrace();
      }
      processPay(ctx, paymentInfo);
    }
  }

  /**
   * Builds the order, signs it and URL-encodes only the signature before starting the payment
   * thread. A signing failure reports stats and an ERROR result, but only when a handler is set.
   * Any other exception is just logged, and no result is delivered.
   */
  final void processPay(Activity ctx, HashMap<String, Object> paymentInfo) {
    try {
      // The index must be valid in all four key tables; otherwise the first merchant account is
      // used.
      if (!isKnownCompany(company)) {
        company = 0;
      }
      LogUtil.log(TAG, "company :" + company);

      // 订单
      String orderInfo = getOrderInfo(paymentInfo);

      // 对订单做RSA 签名
      String sign;
      try {
        // 仅需对sign 做URL编码
        sign = URLEncoder.encode(sign(getSignType(), orderInfo), "UTF-8");
      } catch (Exception e) {
        if (resultHandler != null) {
          StatsReporter.report(orderId, StatsReporter.eventSignError, payFrom, methodId);
          resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "sign error"));
        }
        return;
      }

      // 完整的符合支付宝参数规范的订单信息
      final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
      LogUtil.log(TAG, "===>beforeOrderinfo:" + payInfo);
      // The payment call runs on a new thread, so the caller is not blocked while it waits.
      Thread payThread = new Thread(new PayRunnable(AlipayPlugin.this, ctx, payInfo));
      payThread.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With every table of length 2, the indexes 0 and 1 pass, while 2 and -1 fail.
   */
  private static boolean isKnownCompany(int index) {
    return index >= 0
        && index < PayConfig.partnerIds.length
        && index < PayConfig.sellerIds.length
        && index < PayConfig.privateKeys.length
        && index < PayConfig.publicKeys.length;
  }

  /**
   * Returns false for an out-of-range index or an empty sign or content. Otherwise the sign is
   * URL-decoded and checked against that company's public key.
   */
  private static boolean verify(int company,String sign,String content) {
    boolean valid = false;
    if (company < 0 || company >= PayConfig.publicKeys.length || TextUtils.isEmpty(sign) || TextUtils.isEmpty(content)) {
      LogUtil.log(TAG, "verify start else...");
      return valid;
    }
    LogUtil.log(TAG, "verify start if...");
    valid = SignVerifier.verify(content, URLDecoder.decode(sign), PayConfig.publicKeys[company]);
    LogUtil.log(TAG, "===>verify:" + valid);
    return valid;
  }

  final void doCallBack(PluginResult.Status status, String resultStatus) {
    // Nothing is delivered without a handler or with an empty status. A status of "X" produces the
    // message "resultStatus: X or sign error".
    if (resultHandler != null && !TextUtils.isEmpty(resultStatus)) {
      StringBuilder stringBuilder = new StringBuilder().append("resultStatus: ").append(resultStatus).append(" or ").append("sign error");
      PluginResult result = new PluginResult(status, stringBuilder.toString());
      resultHandler.onHandlePluginResult(result);
    }
  }
 

 
}
