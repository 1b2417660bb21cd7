/*
 * Logs every share result, then maps its status onto the callback of the
 * QQShareWithCallbackRunnable that sent the share: OK to onSucceeded, CANCEL to onCancle with the
 * message, and anything else to onFailed.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

class QQShareResultHandler implements PluginResultHandler
{
    QQShareResultHandler(final QQShareWithCallbackRunnable outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onHandlePluginResult(final PluginResult result)
    {
        LogUtil.d(Skynet.TAG ,"sendQQShareMessage callback status:" + result.getStatus() + ",result:" + result.getMessage());
        
        if (PluginResult.Status.OK == result.getStatus())
        {
            // Success passes no message, so the text shows up only in the log line above.
            this.outer.cb.onSucceeded();
        }
        else if (PluginResult.Status.CANCEL == result.getStatus())
        {
            this.outer.cb.onCancle(result.getMessage());
        }
        else
        {
            this.outer.cb.onFailed(result.getMessage());
        }
    }

    final QQShareWithCallbackRunnable outer;
}
