/*
 * Charge callback used from a nested IxlavikActivity listener. Both outcomes call the activity's
 * access$1200, reached through parent.owner.owner. A successful result also shows the returned
 * balance with two decimals when a balance dialog exists.
 */
package com.ixlavik.android.frame.ui;

import com.ixlavik.android.frame.bean.ChargeWrapper;

final class BalanceCallback
    implements ChargeWrapper.ChargeCallback
{
    BalanceCallback(IxlavikActivity$14$1 mActivity)
    {
        parent = mActivity;
    }

    @Override
    public final void onError(int i)
    {
        IxlavikActivity.access$1200(parent.owner.owner);
    }

    @Override
    public final void onResult(ChargeWrapper chargewrapper)
    {
        IxlavikActivity.access$1200(parent.owner.owner);
        if(parent.owner.owner.balanceDialog != null)
        {
            // The balance is parsed as a float, so "12.5" shows as "12.50"; a non-numeric balance
            // throws NumberFormatException.
            BalanceDisplay.updateBalance(String.format("%.2f", new Object[] {
                Float.valueOf(Float.parseFloat(chargewrapper.balance))
            }));
        }
    }

    final IxlavikActivity$14$1 parent;
}
