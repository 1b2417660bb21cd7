/*
 * An image view that swaps its background between a normal and a pressed drawable as a touch goes
 * down, lifts or drifts away, while the image itself stays unchanged.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class PressImageView extends ImageView {
    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    @SuppressWarnings("unused")
    private PressImageView(Context context) {
        super(context);
    }

    private PressImageView(Context context, Drawable normal, Drawable pressed) {
        super(context);

        this.normalDrawable = normal;
        this.pressedDrawable = pressed;

        // CENTER keeps the image unscaled in the middle so that the background shows around it.
        setScaleType(ImageView.ScaleType.CENTER);
        setBackgroundDrawable(normal);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundDrawable(this.pressedDrawable);
            break;
        case MotionEvent.ACTION_UP:
            setBackgroundDrawable(this.normalDrawable);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            int height = getHeight();
            int width = getWidth();
            // Moving beyond the right or bottom edge restores the normal background before the
            // finger lifts.
            if (x > width || y > height) {
                setBackgroundDrawable(this.normalDrawable);
            }
            break;
        }
        // Passing every event on keeps the base class's click and long-click handling.
        return super.onTouchEvent(event);
    }

}
