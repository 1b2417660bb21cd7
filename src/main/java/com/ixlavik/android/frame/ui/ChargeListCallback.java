/*
 * Charge callback that turns the server's list of charge methods into the payment list shown by
 * IxlavikActivity. On success it keeps only methods whose flag bits overlap the cached
 * supported_p_list mask and applies per-method discounts. It then replaces the shared
 * ChargeWrapper.chargeWrapper.result with the filtered list, displays it for the given price, and
 * may show a server notice once. On failure it reports an expired token or a network error to the
 * activity.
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

import java.util.ArrayList;

final class ChargeListCallback
    implements ChargeWrapper.ChargeCallback
{
    ChargeListCallback(IxlavikActivity idskyactivity, float f)
    {
        activity = idskyactivity;
        price = f;
    }

    @Override
    public final void onError(int i)
    {
        // Code -10 is reported as an expired token; every other code also shows a network-error
        // toast.
        if(i == -10)
        {
            activity.notifyTransaction(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired"));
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
        ArrayList<ChargeMethod> arraylist = new ArrayList<>();
        // Unboxing needs a Long under this key; a null entry throws NullPointerException.
        long l = ((Long)IxlavikCache.get().get("supported_p_list")).longValue();
        // Iterates the static ChargeWrapper.chargeWrapper rather than the argument, while
        // discounts are read from the argument.
        for(int i = 0; i < ChargeWrapper.chargeWrapper.result.size(); i++)
        {
            ChargeMethod chargemethod = ChargeWrapper.chargeWrapper.result.get(i);
            // Method 132 sets ldbSupported only when it passes the same mask test: flag 0b100 with
            // mask 0b110 gives 0b100, which is nonzero, so it counts.
            if(chargemethod.identifier == 132 && (chargemethod.getFlag() & l) != 0L)
                activity.ldbSupported = true;
            if((chargemethod.getFlag() & l) != 0L)
            {
                // Discounts are keyed by the identifier as a string, such as "132". Method 132
                // never takes a discount, and an empty value leaves the existing discount in
                // place.
                String s = chargewrapper.discount.get((new StringBuilder()).append("").append(chargemethod.identifier).toString());
                if(!TextUtils.isEmpty(s) && chargemethod.identifier != 132)
                    chargemethod.discount = s;
                arraylist.add(chargemethod);
            }
        }

        // The filtered list replaces the shared result before display, so displayPaymentList sees
        // only supported methods.
        ChargeWrapper.chargeWrapper.result = arraylist;
        activity.displayPaymentList(price);
        if(!TextUtils.isEmpty(chargewrapper.noticeTitle) && !TextUtils.isEmpty(chargewrapper.noticeContent))
        {
            int j = BasicConfig.getInt("payment.notice.flag");
            String s1 = BasicConfig.getString("payment.notice.content");
            String s2 = DigestUtil.digest((new StringBuilder()).append(chargewrapper.noticeTitle).append(chargewrapper.noticeContent).toString());
            // The notice shows when the flag reads -1 or when the stored digest of title plus
            // content differs, so a changed notice shows again. Afterwards the flag and the new
            // digest are stored so the same notice is not repeated.
            if(j == -1 || !s2.equals(s1))
            {
                activity.showNoticeDialog(2000L);
                BasicConfig.putInt("payment.notice.flag", 1);
                BasicConfig.putString("payment.notice.content", DigestUtil.digest((new StringBuilder()).append(chargewrapper.noticeTitle).append(chargewrapper.noticeContent).toString()));
            }
        }
    }

    final IxlavikActivity activity;
    final float price;
}
