/*
 * Click handler that forwards a tap to the confirm action of UnionFastDialog's static callback.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;

 final class ConfirmClickListener implements View.OnClickListener {
    
    public ConfirmClickListener(){
        
    }

    @Override
    public final void onClick(View v) {
        UnionFastDialog.callback.onConfirm();
    }
}
