/*
 * Touch listener that swaps a view's background between a pressed and a normal drawable and logs
 * the view's drawable state on every touch event. It acts on the view given at construction and
 * returns false, so the event still reaches the view's own handling.
 */
package com.ixlavik.android.upmp.fast;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.privebex.lib.util.LogUtil;

/**
 * 按下/抬起时切换背景，并打印当前的 drawable 状态
 */
 final class DebugPressStateTouchListener implements View.OnTouchListener {
    final View view;
    final Drawable pressedDrawable ,normalDrawable;
    
    DebugPressStateTouchListener(View v, Drawable pressed, Drawable normal){
        view = v;
        pressedDrawable = pressed;
        normalDrawable = normal;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int[] dis = this.view.getDrawableState();
        
        LogUtil.i(UnionFastDialog.LOG_TAG, "press =16842919enabled =16842910");
        StringBuilder sb = new StringBuilder();
        // Each state value is followed by a comma, so the logged line ends with a trailing comma.
        for (int i = 0, len = dis.length; i < len; i++) {
            sb.append(dis[i] + ",");
        }
        LogUtil.i(UnionFastDialog.LOG_TAG, "sb = " + sb.toString());
        // Only DOWN and UP switch the background; MOVE and CANCEL leave the last one in place, so
        // a cancelled press keeps the pressed drawable.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.setBackgroundDrawable(pressedDrawable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.view.setBackgroundDrawable(normalDrawable);
        }

        return false;
    }
}
