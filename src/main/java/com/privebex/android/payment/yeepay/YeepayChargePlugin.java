/*
 * Card recharge payment plugin. pay records the order id, payment id and method id, then opens a
 * card entry dialog whose submit listener is given this plugin, the activity and the result
 * handler. createOrder takes an entered card number and password, derives a card type from their
 * lengths, and posts a payments/create request built from the stored amount, app environment
 * properties and the activity's intent extras. The reply is parsed as a Payment and passed to
 * CreateOrderCallback together with a progress dialog and the result handler. Instance fields
 * carry state from pay into createOrder, so pay must run first.
 */
package com.privebex.android.payment.yeepay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.util.IdUtil;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceLoader;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;

import java.util.HashMap;
import java.util.Set;

public class YeepayChargePlugin extends AbstractPaymentPlugin {
    private static final String TAG = "YeepayChargePlugin";

    private static final int CARD_FORMAT_A = 3;
    private static final int CARD_FORMAT_B = 4;
    private static final int CARD_FORMAT_C = 5;

    /**
     * Set from the price entry in showYeepayDialog and read by createOrder; zero or negative
     * values are sent as 0.
     */
    private float amount = 0;
    private int payType = 0;
    private String orderId = null;
    Dialog dialog = null;
    String payFrom = "";
    ResourceLoader resources = null;
    String paymentId = "";
    String methodId = "";

    boolean inProgress = false;

    @Override
    protected void onInitialize(Context context) {
        resources = new ResourceLoader(context);
        resources.addResources("privebex/payment", "string", new String[] { "values.xml" });
        resources.load();
    }

    @Override
    public int getCreateOrderPoint(PaymentMethod method) {
        return 4;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean shouldFilter(HashMap<String, Object> data) {
        // The plugin is filtered out whenever no network is available, and offered otherwise.
        return !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext());
    }

    @Override
    public void pay(HashMap<String, Object> data, PluginResultHandler handler) {
        if (LibConfig.DEBUG) {
            Log.i(TAG, data.toString());
        }
        // These casts throw ClassCastException if the entries are not strings; missing entries
        // just leave null.
        payFrom = (String) data.get("pay_from");
        LogUtil.debug(TAG, " card pay_from = " + payFrom);
        paymentId = (String) data.get("id");
        methodId = (String) data.get("methodid");
        showYeepayDialog(data, handler);
    }

    private void showYeepayDialog(HashMap<String, Object> data,
            final PluginResultHandler handler) {
        // Unboxing a missing price entry throws NullPointerException before any dialog is shown.
        amount = (Float) data.get("price");
        orderId = (String) data.get("id");
        Activity activity = (Activity) data.get("context");
        dialog = YeepayDialog.create(activity, new CardSubmitListener(this, activity, handler));
        dialog.show();
    }

    final void createOrder(Activity context, String inputCard, String inputPwd,
            PluginResultHandler responseHandler) {
        // Clamps the amount at zero: 6.0 stays 6.0, while -2.0 and 0 both become 0.
        float money = !(amount <= 0) ? amount : 0;

        boolean debug = LibConfig.DEBUG;
        final String PARAM_TYPE = "type";
        final String PARAM_PAY_TYPE = "pay_type";
        final String PARAM_PAY_MONEY = "pay_money";

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_TYPE, 2002);
        params.put(PARAM_PAY_TYPE, payType);
        params.put(PARAM_PAY_MONEY, money);

        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(PARAM_PAY_TYPE, String.valueOf(payType));
        eventParams.put(PARAM_PAY_MONEY, String.valueOf(money));

        if (money == -1) {
            makeToast(resources.getString("tips_amount_not_chosen"));
        } else {
            // Lengths are measured after trimming, so surrounding spaces typed in the dialog do
            // not change the card type; a null input throws NullPointerException here.
            String cardNumber = inputCard.trim();
            String cardPassword = inputPwd.toString().trim();
            int cardNumberLen = cardNumber.length();
            int cardPasswordLen = cardPassword.length();
            // the card type is derived from the card number and password lengths
            int cardType = -1;
            // Example: a 17-character number with an 18-character password gives CARD_FORMAT_A
            // (3), later sent as paymethod "3"; any other length pair leaves -1 and shows the
            // invalid card toast.
            if (cardNumberLen == 17 && cardPasswordLen == 18)
                cardType = CARD_FORMAT_A;
            else if (cardNumberLen == 15 && cardPasswordLen == 19)
                cardType = CARD_FORMAT_B;
            else if (cardNumberLen == 19 && cardPasswordLen == 18)
                cardType = CARD_FORMAT_C;
            if (cardType != -1) {
                final ProgressDialog progressDialog = new ProgressDialog(
                        context);
                progressDialog
                        .setMessage(resources.getString("wait_server_response"));
                progressDialog.show();
                HashMap<String, Object> optionsMap = new HashMap<String, Object>();
                // Each request gets a new product id: the literal 2 followed by the next value
                // from IdUtil.
                optionsMap.put("product_id", "2" + IdUtil.nextId());
                optionsMap.put("card_no", cardNumber);
                optionsMap.put("card_pwd", cardPassword);
                optionsMap.put("p_version", 1);
                Bundle extras = context.getIntent().getExtras();
                if (extras != null) {
                    Set<String> keys = extras.keySet();
                    for (String key : keys) {
                        // Every intent extra except price is copied, so the price sent is always
                        // the one derived from the stored amount.
                        if (!"price".equals(key))
                            optionsMap.put(key, extras.get(key));
                    }
                }
                final Bundle thebundle = extras;
                final float final_money = money;
                final int final_cardType = cardType;
                YeepayHelper.prepare();
                CreateOrderCallback callback = new CreateOrderCallback(this, progressDialog,
                        thebundle, responseHandler);

                HashMap<String, Object> createOrderData = new HashMap<String, Object>();
                createOrderData.put("type", "8");
                // recharge and price both carry the clamped amount as text, so 6.0 becomes "6.0".
                createOrderData.put("recharge", String.valueOf(final_money));
                createOrderData.put("quantity", 1);
                createOrderData.put("channel_id",
                        AppEnvironment.getInstance().getChannelId());
                createOrderData.put("paymethod",
                        String.valueOf(final_cardType));
                createOrderData.put("price",
                        String.valueOf(final_money));
                createOrderData
                        .put("auth_game_type", AppEnvironment.getInstance()
                                 .getProperty("game_type"));
                createOrderData.put(
                        "cli_ver",
                        AppEnvironment.getInstance()
                                .getProperty("sdk_version"));
                createOrderData.put("paymentstate", "1");
                if (optionsMap != null) {
                    // Options are merged last, so an intent extra with the same name as a field
                    // above, such as type or quantity, replaces that field's value.
                    createOrderData.putAll(optionsMap);
                }

                // The reply is parsed into the yeepay Payment class and delivered to the callback,
                // which also holds the progress dialog shown above.
                ApiClient.request("POST", "payments/create",
                        createOrderData, 1052929,
                        Payment.class, callback);
            } else {
                makeToast(resources.getString("invalid_card_pwd"));
            }
        }
    }

}
