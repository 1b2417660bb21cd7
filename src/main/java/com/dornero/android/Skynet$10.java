/*
 * Runs a charge whose values come from a map. The amount string is parsed to a float and sent with
 * the product name, extra info and server id to the "charge" plugin, and the result goes through
 * Skynet$10$1.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

import java.util.Map;

/**
 * Opens the charge view from a map of String values keyed "talvetro_pay_*".
 */
final class Skynet$10 implements Runnable {

    final Skynet.ChargeCallback callback;
    /**
     * Raw Map whose values are cast to String, so a non-String value throws ClassCastException,
     * which the catch below absorbs.
     */
    final Map map;

    Skynet$10(Skynet.ChargeCallback chargecallback, Map map1) {
        callback = chargecallback;
        map = map1;
    }

    public final void run() {
        PluginResultHandler pluginresulthandler = new Skynet$10$1(this);
        try {
            ChargeFrameInterface chargeframeinterface = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
            // parseFloat throws on a missing or non-numeric amount (null gives
            // NullPointerException, "abc" gives NumberFormatException), so no view is shown and
            // the callback is never called.
            chargeframeinterface.showChargeView(Float.parseFloat((String) map.get("talvetro_pay_wapMoney")),
                    (String) map.get("talvetro_pay_productName"),
                    (String) map.get("talvetro_pay_ExtraInfo"),
                    (String) map.get("talvetro_pay_serverid"),
                    pluginresulthandler);
        } catch (Exception exception) {
            // The failure is only printed; the caller is not told.
            exception.printStackTrace();
        }
    }

}
