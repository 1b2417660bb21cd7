/*
 * Request callback that logs the server reply under the need_onlinepay_show label and, on success,
 * passes the reply's string form to its owning TwicePayConfig; a failure is only logged.
 */
package com.ixlavik.android.frame.methodcontrol;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

class TwicePayConfig$1 implements RequestCallback
{
    TwicePayConfig$1(TwicePayConfig twicepayconfig)
    {
        owner = twicepayconfig;
    }

    @Override
    public void onFail(ServerError servererror)
    {
        LogUtil.i(TwicePayConfig.TAG, (new StringBuilder()).append("need_onlinepay_show =").append(servererror.toString()).toString());
    }

    @Override
    public void onSuccess(Object obj)
    {
        LogUtil.i(TwicePayConfig.TAG, (new StringBuilder()).append("need_onlinepay_show =").append(obj.toString()).toString());
        // toString is called on obj for both the log and the hand-off, so a null success value
        // would throw here.
        TwicePayConfig.access$4000(owner, obj.toString());
    }

    final TwicePayConfig owner;
}
