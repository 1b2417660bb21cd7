/*
 * When the snap animation ends, clears it, lays the container out at the saved end point with the
 * current size, and queues message 205 so the layer returns to side mode three seconds later.
 */
package com.dornero.android.floatlayer.view;

import android.view.animation.Animation;

/**
 * 吸边动画监听器
 */
final class SnapAnimationListener implements Animation.AnimationListener {

    final FloatLayerView view;
    final int left;
    final int top;

    SnapAnimationListener(FloatLayerView view, int endX, int endY) {
        this.view = view;
        this.left = endX;
        this.top = endY;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation before calling layout stops the finished translation from being
        // drawn on top of the final bounds.
        view.container.clearAnimation();
        view.container.layout(left, top, left + view.currentSize, top + view.currentSize);
        view.handler.sendEmptyMessageDelayed(205, 3000L);
    }
}
