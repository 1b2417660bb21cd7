/*
 * Charge callback that checks a returned balance against the price to decide which payment screen
 * IxlavikActivity opens. If the balance is known and covers the price, and method 132 is in the
 * list and passes the cached supported_p_list mask, 132 becomes the activity's lastMethodId. The
 * activity then shows the last payment for lastMethodId unless it is -1, 45 or 41, in which case
 * the full list appears. Errors and the one-time notice work as in the other charge callbacks.
 */
package com.ixlavik.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.android.frame.bean.ChargeMethod;
import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.BasicConfig;
import com.ixlavik.lib.utils.DigestUtil;
import com.ixlavik.lib.utils.LogUtil;

final class LdbBalanceCallback
    implements ChargeWrapper.ChargeCallback
{
    LdbBalanceCallback(IxlavikActivity idskyactivity, float f)
    {
        activity = idskyactivity;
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
        long l = ((Long)IxlavikCache.get().get("supported_p_list")).longValue();
        LogUtil.d("ixlavikActivity", (new StringBuilder("getLdbBalanceFromServer price=")).append(price).toString());
        // "-1" marks an unknown balance and skips the check. With a price of 9.5, a balance of
        // "10.00" passes and "9.00" does not. A non-numeric balance throws NumberFormatException
        // from Float.valueOf.
        if(!"-1".equals(chargewrapper.balance) && Float.valueOf(chargewrapper.balance).floatValue() >= price)
        {
            for(int i = 0; i < chargewrapper.result.size(); i++)
            {
                ChargeMethod chargemethod = chargewrapper.result.get(i);
                if(chargemethod.identifier == 132 && (chargemethod.getFlag() & l) != 0L)
                {
                    LogUtil.d("ixlavikActivity", "showLastPayment ldb balance >= price");
                    // This overwrites any lastMethodId set earlier; when the balance falls short,
                    // the earlier value stands.
                    activity.lastMethodId = 132;
                    break;
                }
            }

        }
        // The values -1, 45 and 41 all fall back to the payment list at the same price.
        if(activity.lastMethodId != -1 && activity.lastMethodId != 45 && activity.lastMethodId != 41)
            activity.showLastPayment(activity.lastMethodId, price);
        else
            activity.showPaymentList(price);
        if(!TextUtils.isEmpty(chargewrapper.noticeTitle) && !TextUtils.isEmpty(chargewrapper.noticeContent))
        {
            int j = BasicConfig.getInt("payment.notice.flag");
            String s = BasicConfig.getString("payment.notice.content");
            String s1 = DigestUtil.digest((new StringBuilder()).append(chargewrapper.noticeTitle).append(chargewrapper.noticeContent).toString());
            // The notice shows only when the flag is -1 or the digest of title plus content
            // changed, and then both are stored.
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
    final float price;
}
