/*
 * After an edge animation on a SideView ends, lays its container out against the nearer vertical
 * half of the screen using the recorded location. In mode 1 the strip is one button wide and
 * extends vertically by four unitX steps plus padding and 6 pixels on each side. In other modes it
 * is one button tall and widened by four unitY steps plus padding and 6 pixels.
 */
package com.dornero.android.floatlayer.view;

import android.view.animation.Animation;

final class EdgeAnimationListener implements Animation.AnimationListener {

    final SideView view;
    final int[] location;

    EdgeAnimationListener(SideView view, int[] location) {
        this.view = view;
        this.location = location;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation before calling layout keeps the animated offset from being drawn
        // on top of the new bounds.
        view.container.clearAnimation();
        if (view.mode == 1) {
            // A left coordinate at or past half the width counts as the right side, e.g. on a
            // 1080-pixel screen x = 540 docks right and x = 539 docks left.
            if (location[0] >= view.screenWidth / 2) {
                // 右边表现效果
                view.container.layout(view.screenWidth - view.buttonSize, location[1] - (view.unitX * 4) - view.padding - 6, view.screenWidth, location[1] + view.buttonSize + (view.unitX * 4) + view.padding + 6);
            } else {
                // 左边表现效果
                view.container.layout(0, location[1] - (view.unitX * 4) - view.padding - 6, view.buttonSize, location[1] + view.buttonSize + (view.unitX * 4) + view.padding + 6);
            }
        } else {
            if (location[0] >= view.screenWidth / 2) {
                view.container.layout(view.screenWidth - view.buttonSize - (view.unitY * 4) - view.padding - 6, location[1], view.screenWidth + (view.unitY * 4) + view.padding + 6, location[1] + view.buttonSize);
            } else {
                // The left bound is negative here, so part of the widened strip lies off screen to
                // the left, mirroring the right-side case that reaches past screenWidth.
                view.container.layout((view.unitY * -4) - view.padding - 6, location[1], view.buttonSize + (view.unitY * 4) + view.padding + 6, location[1] + view.buttonSize);
            }
        }
    }
}
