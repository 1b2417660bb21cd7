/*
 * Click handler that calls the cancel action of UnionFastDialog's static callback, as
 * BackClickListener does.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;

/**
 * 快捷支付取消
 *
 */
 final class ResendClickListener implements View.OnClickListener {
    
    public ResendClickListener(){
        
    }
    
    @Override
    public final void onClick(View v) {
        UnionFastDialog.callback.onCancel();
    }
}
