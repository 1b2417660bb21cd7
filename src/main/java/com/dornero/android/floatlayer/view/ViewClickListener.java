/*
 * Handles clicks for a SideView. The main button switches it with true. Any of the four edge
 * buttons or panels switches it with false, but only when a close listener is set.
 */
package com.dornero.android.floatlayer.view;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {

    final SideView view;

    ViewClickListener(SideView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Compared by identity against the view's current widgets, so a click from a widget that
        // has since been replaced matches no branch.
        if (v == view.button) {
            view.switchMode(true);
        } else if (v == view.leftButton || v == view.leftPanel) {
            // Without a close listener, clicks on edge buttons and panels do nothing.
            if (view.closeListener != null) {
                SideView.OnCloseListener listener = view.closeListener;
                view.switchMode(false);
            }
        } else if (v == view.rightButton || v == view.rightPanel) {
            if (view.closeListener != null) {
                SideView.OnCloseListener listener = view.closeListener;
                view.switchMode(false);
            }
        } else if (v == view.topButton || v == view.topPanel) {
            if (view.closeListener != null) {
                SideView.OnCloseListener listener = view.closeListener;
                view.switchMode(false);
            }
        } else if (v == view.bottomButton || v == view.bottomPanel) {
            if (view.closeListener != null) {
                SideView.OnCloseListener listener = view.closeListener;
                view.switchMode(false);
            }
        }
    }
}
