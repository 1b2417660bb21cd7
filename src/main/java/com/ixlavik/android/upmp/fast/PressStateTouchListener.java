/*
 * Touch listener that shows the pressed drawable as a view's background on ACTION_DOWN and the
 * normal one on ACTION_UP. It changes the view given at construction, not the one passed to
 * onTouch, and returns false so the view still handles the event itself.
 */
package com.ixlavik.android.upmp.fast;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下/抬起时切换背景
 */
final class PressStateTouchListener implements View.OnTouchListener {
    final View view;
    final Drawable pressedDrawable ,normalDrawable;
    
    PressStateTouchListener(View v, Drawable pressed, Drawable normal){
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
