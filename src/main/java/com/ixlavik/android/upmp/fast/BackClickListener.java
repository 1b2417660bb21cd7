/*
 * Click handler that forwards a tap to the cancel action of the callback held in UnionFastDialog's
 * static field.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;

/**
 * 快捷支付取消
 *
 */
 final class BackClickListener implements View.OnClickListener {
    
    public BackClickListener(){
        
    }
    
    @Override
    public final void onClick(View v) {
        UnionFastDialog.callback.onCancel();
    }
}
