/*
 * Tapping the bind-card dialog's back control dismisses the plugin's current bindCardDialog, as
 * wired up in showBindDialog.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;

/**
 * 快捷支付取消
 *
 */
 final class CloseDialogClickListener implements View.OnClickListener {
    final UnionFastPayPlugin plugin;
    
    public CloseDialogClickListener(UnionFastPayPlugin plugin2){
        plugin = plugin2;
    }
    
    @Override
    public final void onClick(View v) {
        plugin.bindCardDialog.dismiss();
    }
}
