/*
 * Posted by AccessTokenParser after the token has been stored. It dismisses the plugin's current
 * login dialog, printing any exception, then delivers the OK result holding access_token and
 * extra_info to resultHandler when it is set.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class SuccessResultTask implements Runnable {


    SuccessResultTask(AccessTokenParser paramAccessTokenParser,PluginResult paramPluginResult) {
        parent =paramAccessTokenParser;
        result=paramPluginResult;
    }
    final AccessTokenParser parent;
    final PluginResult result;

    @Override
    public final void run() {
        try {
            if (parent.parentCallback.plugin.dialog != null) {
                parent.parentCallback.plugin.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parent.parentCallback.plugin.resultHandler != null) {
            parent.parentCallback.plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
