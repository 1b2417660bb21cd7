/*
 * Activity listener that continues a payment once an order exists. It copies the order map's id
 * and price, plus the whole map, into the activity's params and then calls pay. On error, if a
 * balance or payment dialog is showing, it only toasts a network error; otherwise it ends the
 * transaction with an error result carrying the message.
 */
package com.ixlavik.android.frame.ui;

import android.widget.Toast;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.LogUtil;

import java.util.Map;

final class OrderListener
    implements IxlavikActivity.ActivityListener
{
    OrderListener(IxlavikActivity idskyactivity)
    {
        activity = idskyactivity;
    }

    @Override
    public final void onError(String s)
    {
        // While a dialog is open the transaction is not notified, so the payment flow stays on
        // screen.
        if(activity.balanceDialog != null && activity.balanceDialog.isShowing() || activity.paymentDialog != null && activity.paymentDialog.isShowing())
        {
            Toast.makeText(IxlavikCache.get().getApplicationContext(), activity.strings.getString("NETWORK_ERROR"), 0).show();
        } else
        {
            PluginResult pluginresult = new PluginResult(PluginResult.Status.ERROR, s);
            activity.notifyTransaction(pluginresult);
        }
    }

    @Override
    public final void onOrderCreated(Map<String, Object> map)
    {
        LogUtil.i("ixlavikActivity", "onOrderCreated");
        activity.params.put("order.id", map.get("id"));
        activity.params.put("result.payment", map);
        activity.params.put("order.price", map.get("price"));
        // pay runs only after all three entries are in params.
        activity.pay();
    }

    final IxlavikActivity activity;
}
