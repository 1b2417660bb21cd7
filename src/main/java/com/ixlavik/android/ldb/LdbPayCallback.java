package com.ixlavik.android.ldb;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.LogUtil;

    final class LdbPayCallback implements PayCallback {
        final LdbPlugin$3 owner;

        LdbPayCallback(final LdbPlugin$3 owner) {
            this.owner = owner;
        }

        @Override // com.ixlavik.android.ldb.PayCallback
        public final void onSuccess() {
            LogUtil.d("LdbPlugin", "leb pay fail errcode 10000110 from selectpay success");
            this.owner.plugin.showLoadDialog(this.owner.plugin.payParams);
            this.owner.plugin.createOrder(this.owner.activity, this.owner.handler);
        }

        @Override // com.ixlavik.android.ldb.PayCallback
        public final void onFailure(final PluginResult pluginResult) {
            LogUtil.d("LdbPlugin", "leb pay fail errcode 10000110 from selectpay fail");
            if (this.owner.plugin.loadDialog != null) {
                this.owner.plugin.loadDialog.dismiss();
            }
            if (this.owner.plugin.selectDialog != null) {
                this.owner.plugin.selectDialog.dismiss();
            }
            this.owner.handler.onHandlePluginResult(pluginResult);
        }
    }
