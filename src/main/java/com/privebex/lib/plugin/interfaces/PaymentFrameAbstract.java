/*
 * Base class for payment-framework plugins that stubs every framework call with a no-op or a
 * neutral result. Registration, purchases and redeem requests do nothing and never call their
 * handlers. Queries report that nothing is purchased, nothing has been paid and no gifts are
 * available.
 */
package com.privebex.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentFrameAbstract extends Plugin implements PaymentFrameworkInterface {

    @Override
    public void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> pluginClass, PaymentMethod payment) {
    }

    @Override
    public void setCustomVersion(String versionPatch) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void getProductInfoByIdentifier(String productIdentifier, PluginResultHandler handler) {
    }

    
    @Override
    public void purchaseProduct(Activity act, String productIdentifier, float amount, String trackingId,
            String serverId, String serverTag, int userId, PluginResultHandler handler) {
    }

    @Override
    public void setCharegeOnce(boolean charegeOnce) {
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void showRedeemView(Activity act, PluginResultHandler handler) {
    }

    @Override
    public void getRedeemResult(Activity act, PluginResultHandler handler, String redeemCode) {
    }

    @Override
    public boolean isProductPurchased(String productIdentifier) {
        return false;
    }

    @Override
    public float getTotalPaidAmount() {
        // Zero, which matches isProductPurchased reporting every product as unpaid.
        return 0f;
    }

    @Override
    public String getGivensForProduct(String productIdentifier) {
        return null;
    }

    @Override
    public void getGivensListForProduct(PluginResultHandler handler) {

    }

    @Override
    public Map<String, Object> getPayConfig(int pointId) {
        // Returns a new empty map on every call instead of null, whatever pointId is, so callers
        // can read it or add entries without a null check.
        return new HashMap<String, Object>();
    }
}
