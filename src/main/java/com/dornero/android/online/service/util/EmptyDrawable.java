/*
 * Draws nothing and ignores alpha and color filter changes; UiUtils.createEmptyDrawable returns
 * one of these.
 */
package com.dornero.android.online.service.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

final class EmptyDrawable extends Drawable {

    @Override
    public void draw(Canvas canvas)
    {
    }

    @Override
    public void setAlpha(int alpha)
    {
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
    }

    @Override
    public int getOpacity()
    {
        // A value of 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

}
