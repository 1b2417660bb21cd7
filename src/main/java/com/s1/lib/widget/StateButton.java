/*
 * A button that shows a normal background at rest and a pressed background while touched. Both are
 * set together through setBackgrounds, which also applies the normal one at once.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

public final class StateButton extends Button {

    protected static final String TAG = "StateButton";

    private Drawable normalBackground;
    private Drawable pressedBackground;

    @SuppressWarnings("unused")
    private StateButton(Context context) {
        super(context);
    }

    private void setBackgrounds(Drawable normalBackground, Drawable pressedBackground) {
        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;
        setBackgroundDrawable(this.normalBackground);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundDrawable(pressedBackground);
            break;
        case MotionEvent.ACTION_UP:
        // A cancelled gesture resets the background in the same way as a lift.
        case MotionEvent.ACTION_CANCEL:
            setBackgroundDrawable(this.normalBackground);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            int height = getHeight();
            int width = getWidth();
            // Moving past the right or bottom edge sets the pressed background here, so it stays
            // pressed until the gesture ends with up or cancel.
            if (x > width || y > height) {
                setBackgroundDrawable(this.pressedBackground);
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

}
