/*
 * Same press-state swap as PressStateTouchListener: pressed drawable on ACTION_DOWN, normal on
 * ACTION_UP, other actions leave the background as is. It returns false, so the touched view still
 * receives and handles the event.
 */
package com.ixlavik.android.upmp.fast;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下/抬起时切换背景
 */
 final class PressStateTouchListener2 implements View.OnTouchListener {
    final View view;
    final Drawable pressedDrawable ,normalDrawable;
    
    PressStateTouchListener2(View v, Drawable pressed, Drawable normal){
        view = v;
        pressedDrawable = pressed;
        normalDrawable = normal;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.setBackgroundDrawable(pressedDrawable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.view.setBackgroundDrawable(normalDrawable);
        }

        return false;
    }
}
