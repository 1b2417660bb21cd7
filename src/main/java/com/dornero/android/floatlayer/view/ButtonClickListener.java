/*
 * Routes clicks on the floating button by the id of the clicked view. In normal mode a click calls
 * dismiss. In side mode it expands the button to normal size and queues message 205, which
 * HideHandler turns back into side mode three seconds later.
 */
package com.dornero.android.floatlayer.view;

import android.view.View;

/**
 * 按钮点击处理器
 */
final class ButtonClickListener implements View.OnClickListener {

    final FloatLayerView view;

    ButtonClickListener(FloatLayerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == FloatLayerView.ID_NORMAL_BUTTON) {
            // 普通模式点击事件
            view.dismiss();
        } else if (v.getId() == FloatLayerView.ID_SIDE_BUTTON) {
            // 侧边栏模式点击事件
            view.switchMode(false);
            view.handler.sendEmptyMessageDelayed(205, 3000L);
        }
    }
}
