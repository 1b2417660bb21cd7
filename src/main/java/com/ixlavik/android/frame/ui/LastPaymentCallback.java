/*
 * Charge callback that decides whether to offer the last used payment method again or fall back to
 * the full payment list. It scans the returned methods for the first one that passes the cached
 * supported_p_list mask and also shares a flag bit with the given PaymentMethod, and stores it as
 * the activity's lastChargeMethod. Method 157 overrides that choice when MethodControl is enabled.
 * Errors are reported as in the other charge callbacks, and a changed server notice is shown once.
 */
package com.ixlavik.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.android.frame.bean.ChargeMethod;
import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.android.frame.methodcontrol.MethodControl;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.BasicConfig;
import com.ixlavik.lib.utils.DigestUtil;

import java.util.ArrayList;

final class LastPaymentCallback
    implements ChargeWrapper.ChargeCallback
{
    LastPaymentCallback(IxlavikActivity idskyactivity, PaymentMethod paymentmethod, float f)
    {
        activity = idskyactivity;
        method = paymentmethod;
        price = f;
    }

    @Override
    public final void onError(int i)
    {
        if(i == -10)
        {
            activity.notifyTransaction(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired."));
        } else
        {
            Toast.makeText(activity, activity.strings.getString("NETWORK_ERROR"), 0).show();
            PluginResult pluginresult = new PluginResult(PluginResult.Status.ERROR, activity.strings.getString("NETWORK_ERROR"));
            activity.notifyTransaction(pluginresult);
        }
    }

    @Override
    public final void onResult(ChargeWrapper chargewrapper)
    {
        IxlavikActivity.access$1200(activity);
        ArrayList<ChargeMethod> arraylist = chargewrapper.result;
        long l = ((Long)IxlavikCache.get().get("supported_p_list")).longValue();
        boolean flag = false;
        for(int i = 0; i < arraylist.size(); i++)
        {
            ChargeMethod chargemethod = arraylist.get(i);
            // Both masks must overlap. With mask 0b011, charge flag 0b010 and method flag 0b110,
            // both ANDs give 0b010, so this method is picked and the scan stops.
            if((chargemethod.getFlag() & l) == 0L || (method.flag & chargemethod.getFlag()) == 0L)
                continue;
            activity.lastChargeMethod = chargemethod;
            flag = true;
            break;
        }

        // For 157 the choice depends only on the method's own flag against the supported mask, and
        // the scan result is discarded. lastChargeMethod then holds whatever the scan or an
        // earlier call left in it.
        if(method.methodId == 157 && MethodControl.isEnabled())
            if((method.flag & l) != 0L)
                flag = true;
            else
                flag = false;
        activity.lastPrice = price;
        // A price of -1 means none was supplied, so the price saved under last_payment_price is
        // used instead.
        if(price == -1F)
            activity.lastPrice = BasicConfig.getFloat("last_payment_price");
        // Shows a dialog for the remembered method; otherwise the full list opens at the same
        // price.
        if(flag)
            activity.showLastPaymentDialog(activity.lastChargeMethod, activity.lastPrice);
        else
            activity.showPaymentList(activity.lastPrice);
        if(!TextUtils.isEmpty(chargewrapper.noticeTitle) && !TextUtils.isEmpty(chargewrapper.noticeContent))
        {
            int j = BasicConfig.getInt("payment.notice.flag");
            String s = BasicConfig.getString("payment.notice.content");
            String s1 = DigestUtil.digest((new StringBuilder()).append(chargewrapper.noticeTitle).append(chargewrapper.noticeContent).toString());
            // The notice shows once per distinct title and content, using the same flag and digest
            // check as the list callback.
            if(j == -1 || !s1.equals(s))
            {
                activity.showNoticeDialog(2000L);
                BasicConfig.putInt("payment.notice.flag", 1);
                BasicConfig.putString("payment.notice.content", DigestUtil.digest((new StringBuilder()).append(chargewrapper.noticeTitle).append(chargewrapper.noticeContent).toString()));
                return;
            }
        }
    }

    final IxlavikActivity activity;
    final PaymentMethod method;
    final float price;
}
