/*
 * Handles the result of a pay action. It first adds the current order id to the result's JSON
 * message, then records the method and price of a successful charge. Last, it decides whether the
 * activity gets the result through notifyTransaction. The activity's orderParams, item, showType,
 * plugin and chargedOnce are read or written through the owning PayActionTask.
 */
package com.privebex.android.payment.frame.ui;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.PrefsUtil;

class PriveBexActivity$11$1 implements PluginResultHandler {
    final PayActionTask owner;

    PriveBexActivity$11$1(PayActionTask task) {
        this.owner = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult pr) {
        try {
            // When "order.id" was never put, String.valueOf gives the text null rather than a null
            // reference, and that text is what gets added.
            String orderId = String.valueOf(this.owner.activity.orderParams.get("order.id"));
            // A raw message that is not a JsonObject throws here. The catch below then leaves the
            // result unchanged, and the steps after the try still run.
            JsonObject msg = (JsonObject) pr.getRawMessage();
            if (msg == null) {
                msg = new JsonObject();
            }

            // An order_id the payment plugin already set is kept.
            if (!msg.has("order_id") && orderId != null) {
                msg.addProperty("order_id", orderId);
            }

            pr.setRawMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((this.owner.activity.item.product.type == 3 || this.owner.activity.showType == 2) && pr.getStatus() == PluginResult.Status.OK) {
            this.owner.activity.chargedOnce = true;
            PrefsUtil.putInt("last_method_id", this.owner.activity.methodId);
            PrefsUtil.putFloat("last_payment_price", this.owner.activity.item.product.price);
        }

        LogUtil.info("PriveBexActivity", new StringBuilder().append("chargeonce:").append(this.owner.activity.plugin.getChargeOnce()).append(",type:").append(this.owner.activity.item.product.type).append(",result:").append(pr.getStatus()).toString());
        // For a plain product shown directly, every result is forwarded. For type 3 or the charge
        // center, a result is forwarded only when charge-once is on and the status is OK or
        // CREATED_ORDER. For example, type 3 with charge-once off forwards nothing and keeps the
        // activity open.
        if (this.owner.activity.plugin.getChargeOnce() || this.owner.activity.item.product.type != 3 && this.owner.activity.showType != 2) {
            if (this.owner.activity.item.product.type == 3 || this.owner.activity.showType == 2) {
                if (pr.getStatus() == PluginResult.Status.OK || pr.getStatus() == PluginResult.Status.CREATED_ORDER) {
                    this.owner.activity.notifyTransaction(pr);
                }
            } else {
                this.owner.activity.notifyTransaction(pr);
            }
        }
    }
}
