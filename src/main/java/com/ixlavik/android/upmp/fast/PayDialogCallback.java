/*
 * Callback for the quick-pay dialog shown when a bound card already exists. Confirm and cancel
 * both dismiss the plugin's payDialog: confirm ends the payment with a CANCEL result, while cancel
 * reopens the bind-card dialog with the saved parameters. The verify action pays with the value
 * stored at construction.
 */
package com.ixlavik.android.upmp.fast;

import android.content.Context;
import android.widget.Button;

import com.s1.lib.plugin.PluginResult;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;

import java.util.HashMap;

final class PayDialogCallback implements UnionFastDialog.UnionFastCallback{
        final UnionFastPayPlugin plugin;
        /**
         * handlerUniompayState passes the bound card's identifyCode here, so this holds a code,
         * not a phone number.
         */
        final String phoneNumber ;
        final Context context;
        final HashMap params;
        
        PayDialogCallback(UnionFastPayPlugin plugin, String phoneNumber, Context context, HashMap params){
            this.plugin = plugin;
            this.phoneNumber = phoneNumber;
            this.context = context;
            this.params = params;
        }
        
        @Override
        public void onSmsCodeRequested(Button button) {
            // do nothing
        }

        @Override
        public void onCardChanged(String code) {
            LogUtil.i("UpmpPlugin", "onpay");
            // Pays with the stored value rather than the argument, which VerifyCodeClickListener
            // passes as null for a bound card.
            plugin.payfast(phoneNumber);
        }

        @Override
        public void onConfirm() {
            // Reported as a pay-cancel event, and the handler receives Status.CANCEL.
            StatsReporter.report(plugin.payId,
                    StatsReporter.UPMP_FAST_PAY_CANCEL, plugin.payFrom, plugin.methodId);
            plugin.payDialog.dismiss();
            PluginResult pluginResult = new PluginResult(PluginResult.Status.CANCEL, "pay cancel");
            plugin.resultHandler.onHandlePluginResult(pluginResult);
        }

        @Override
        public void onCancel() {
            plugin.payDialog.dismiss();
            plugin.showBindDialog(context, this.params);
        }
        
    }
