/*
 * Takes a prepaid card number and password through a card dialog and creates a payment order with
 * a POST to "payments/create". pay stores the pay_from, id and methodid values, and
 * show19payDialog stores the price and order id before it shows the dialog. The dialog's listener
 * gets this plugin, the activity and the result handler. createOrder reads the stored price, picks
 * a card code from the lengths of the entered number and password, shows a progress dialog and
 * sends the request. A callback gets the progress dialog, the intent extras and the handler.
 */
package com.privebex.android.payment.charge19pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixlavik.android.yeepay.CardPayDialog;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.ProductIdUtil;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceLoader;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 19pay plugin
 */
public class Charge19PayPlugin extends AbstractPaymentPlugin {

    private static final String LOG_TAG = "Charge19PayPlugin";

    /**
     * Card codes sent as "paymethod"; createOrder picks one from the lengths of the card number
     * and password.
     */
    private static final int CARD_CODE_47 = 47;
    private static final int CARD_CODE_48 = 48;
    private static final int CARD_CODE_49 = 49;

    /**
     * Set from the "price" parameter in show19payDialog; createOrder treats any value at or below
     * zero as 0.
     */
    private float price = 0;

    private int payType = 0;
    private String orderId = null;
    /**
     * Holds the most recently shown card dialog.
     */
    Dialog dialog = null;
    String payFrom = "";
    /**
     * Loaded in onInitialize; createOrder reads its toast and progress texts from it, so
     * initialization must come before an order is created.
     */
    ResourceLoader resources = null;
    String paymentId = "";
    String methodId = "";

    boolean pending = false;

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
        if (LibConfig.DEBUG) {
            Log.i(LOG_TAG, params.toString());
        }
        this.payFrom = (String) params.get("pay_from");
        LogUtil.log(LOG_TAG, " card pay_from = " + this.payFrom);
        this.paymentId = (String) params.get("id");
        this.methodId = (String) params.get("methodid");

        show19payDialog(params, handler);
    }

    @Override
    protected void onInitialize(Context context) {
        resources = new ResourceLoader(context);
        // Registers the string resources in values.xml under "privebex/payment"; load() has to
        // follow so getString can find them.
        resources.addResources("privebex/payment", "string", new String[] { "values.xml" });
        resources.load();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private void show19payDialog(HashMap<String, Object> params, PluginResultHandler handler) {
        // The price must be a Float: a null value throws NullPointerException on unboxing, and a
        // Double fails the cast.
        this.price = (Float) params.get("price");
        // The order id uses the same "id" key as paymentId, so both fields hold the same value.
        this.orderId = (String) params.get("id");
        Activity activity = (Activity) params.get("context");
        dialog = CardPayDialog.createDialog(activity, new PayDialogListener(this, activity, handler));
        dialog.show();
    }

    final void createOrder(Activity activity, String cardno, String cardpwd, final PluginResultHandler handler) {
        // A price of -3.5 becomes 0, and a price of 10 stays 10.
        final float money = this.price <= 0 ? 0 : this.price;
        boolean isDebug = LibConfig.DEBUG;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", 2002);
        paramsMap.put("pay_type", payType);
        paramsMap.put("pay_money", money);

        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("pay_type", String.valueOf(payType));
        eventMap.put("pay_money", String.valueOf(money));

        if (money == -1) {
            makeToast(resources.getString("tips_amount_not_chosen"));
            return;
        }
        int cardtype = -1;

        // Trimming comes before the length checks, so surrounding spaces do not change the card
        // code.
        final String cardNo = cardno.trim();
        final String cardPwd = cardpwd.toString().trim();

        final int cardNoLen = cardNo.length();
        final int cardPwdLen = cardPwd.length();
        // For example, a 17-character number with an 18-character password gives 47, 15 with 19
        // gives 48, and 19 with 18 gives 49; a pair such as 16 and 18 leaves -1.
        if (cardNoLen == 17 && cardPwdLen == 18) {
            cardtype = CARD_CODE_47;
        } else if (cardNoLen == 15 && cardPwdLen == 19) {
            cardtype = CARD_CODE_48;
        } else if (cardNoLen == 19 && cardPwdLen == 18) {
            cardtype = CARD_CODE_49;
        }

        // Returns after a toast, with no request and no result sent to the handler.
        if (cardtype == -1) {
            makeToast(resources.getString("invalid_card_pwd"));
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(resources.getString("wait_server_response"));
        progressDialog.show();

        // 准备计费extra参数,附加到服务器create order时使用的参数上
        final Map<String, Object> extraParams = new HashMap<String, Object>();
        // The product id is "2" followed by the next value from ProductIdUtil.
        extraParams.put("product_id", "2" + ProductIdUtil.nextId());
        extraParams.put("card_no", cardNo);
        extraParams.put("card_pwd", cardPwd);
        extraParams.put("p_version", 1);

        final Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            // Copies every intent extra except "price". putAll runs after the fixed entries, so an
            // extra keyed "type" or "channel_id" replaces them, while the computed price is kept.
            for (String key : bundle.keySet()) {
                if ("price".equals(key)) {
                    continue;
                }
                extraParams.put(key, bundle.get(key));
            }
        }
        PayInitHelper.initialize();

        PayOrderCallback callback = new PayOrderCallback(this, progressDialog, bundle, handler);

        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("type", "8");
        // Both "recharge" and "price" carry the amount as text; 10f becomes "10.0".
        hm.put("recharge", String.valueOf(money));
        hm.put("quantity", 1);
        AppEnvironment.getInstance();
        hm.put("channel_id", AppEnvironment.getInstance().getChannelId());
        hm.put("paymethod", String.valueOf(cardtype));
        hm.put("price", String.valueOf(money));
        hm.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));
        hm.put("cli_ver", AppEnvironment.getInstance().getConfig("sdk_version"));
        hm.put("paymentstate", "1");
        if (extraParams != null) {
            hm.putAll(extraParams);
        }

        // The response is parsed into Payment and handed to the callback.
        ApiClient.request("POST", "payments/create", hm, 1052929, Payment.class,
                callback);
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod pm) {
        return 4;
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> params) {
        return !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext());
    }

}
