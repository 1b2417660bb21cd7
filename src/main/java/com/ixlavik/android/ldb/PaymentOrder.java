/*
 * Builds the parameter map for a payment-creation request and sends it as a background POST, with
 * the response parsed as Payment and delivered to the caller's callback.
 */
package com.ixlavik.android.ldb;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;

import java.util.HashMap;

public final class PaymentOrder {
    public static final int PAYMENT_FLAG = 2;
    public static final int PAYMENT_TYPE = 8;
    private static PaymentOrder instance;

    private PaymentOrder() {
    }

    /**
     * Created on the first call and returned again on every later call.
     */
    public static PaymentOrder getInstance() {
        if (instance == null) {
            instance = new PaymentOrder();
        }
        return instance;
    }

    /**
     * The amount d is sent as both recharge and price, and i becomes paymethod. For example, d =
     * 6.0 gives "6.0" for both. Caller entries are copied in last, so a caller key such as price
     * overrides the default built here.
     */
    public static void createOrder(int i, int i2, double d, HashMap<String, Object> hashMap, boolean z, RequestCallback requestCallback) {
        HashMap hashMap2 = new HashMap();
        // The literal 8 is the same value as PAYMENT_TYPE.
        hashMap2.put("type", String.valueOf(8));
        hashMap2.put("recharge", String.valueOf(d));
        hashMap2.put("quantity", 1);
        hashMap2.put("channel_id", IxlavikCache.get().getChannelId());
        hashMap2.put("paymethod", String.valueOf(i));
        hashMap2.put("price", String.valueOf(d));
        hashMap2.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        hashMap2.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
        hashMap2.put("paymentstate", "1");
        if (hashMap != null) {
            hashMap2.putAll(hashMap);
        }
        RequestExecutor.makeRequestInBackground("POST", "payments/create", hashMap2, 1052929, Payment.class, requestCallback);
    }
}
