/*
 * Handler on the given looper that switches its FloatLayerView back to side mode when message 205
 * arrives and ignores every other code. ButtonClickListener, dismiss and SnapAnimationListener
 * each send 205 with a three-second delay.
 */
package com.dornero.android.floatlayer.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 缩到边上定时处理器
 */
final class HideHandler extends Handler {

    final FloatLayerView view;

    HideHandler(FloatLayerView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 205:
                view.switchMode(true);
                break;

            default:
                break;
        }
    }
}
