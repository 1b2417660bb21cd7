/*
 * An image view that shows a normal image at rest and a pressed image while touched, both set
 * through setImages. Unlike the background-based views here, it changes the image content through
 * setImageDrawable.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class StateImageView extends ImageView {

    private Drawable normalDrawable;
    private Drawable pressedDrawable;

    @SuppressWarnings("unused")
    private StateImageView(Context context) {
        super(context);
    }

    private void setImages(Drawable normalDrawable, Drawable pressedDrawable) {
        this.normalDrawable = normalDrawable;
        this.pressedDrawable = pressedDrawable;
        setImageDrawable(this.normalDrawable);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setImageDrawable(this.pressedDrawable);
            break;
        case MotionEvent.ACTION_UP:
        // Up and cancel both restore the normal image.
        case MotionEvent.ACTION_CANCEL:
            setImageDrawable(this.normalDrawable);
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getX();
            int y = (int) event.getY();
            int height = getHeight();
            int width = getWidth();
            // Past the right or bottom edge the pressed image is set, and it stays until up or
            // cancel.
            if (x > width || y > height) {
                setImageDrawable(this.pressedDrawable);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

}
