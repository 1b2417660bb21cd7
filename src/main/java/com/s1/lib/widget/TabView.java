/*
 * A text view that swaps its background, and optionally its text color, between normal and pressed
 * values as a touch goes down, lifts, is cancelled or moves away. setBackgrounds stores both
 * backgrounds and applies the normal one; setTextColors stores both colors, applies the normal one
 * and turns color switching on.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public final class TabView extends TextView {

    protected static final String TAG = "TabView";

    private Drawable normalBackground;
    private Drawable pressedBackground;

    /**
     * When false, touches change only the background and the text keeps its current color.
     */
    private boolean colorsEnabled;
    private int normalTextColor;
    private int pressedTextColor;

    @SuppressWarnings("unused")
    private TabView(Context context) {
        super(context);
    }

    private TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setBackgrounds(Drawable normalBackground, Drawable pressedBackground) {
        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;
        setBackgroundDrawable(this.normalBackground);
    }

    private void setTextColors(int normal, int pressed) {
        this.normalTextColor = normal;
        this.pressedTextColor = pressed;
        setTextColor(normal);
        this.colorsEnabled = true;
    }

    private void clearTextColors() {
        // Leaves the current text color as it is and only stops later touches from changing it.
        this.colorsEnabled = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundDrawable(this.pressedBackground);
            if (this.colorsEnabled) {
                setTextColor(this.pressedTextColor);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundDrawable(this.normalBackground);
            if (this.colorsEnabled) {
                setTextColor(this.normalTextColor);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            int height = getHeight();
            int width = getWidth();
            // Moving past the right or bottom edge restores the normal background and color before
            // the finger lifts.
            if (x > width || y > height) {
                setBackgroundDrawable(this.normalBackground);
                if (this.colorsEnabled) {
                    setTextColor(this.normalTextColor);
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

}
