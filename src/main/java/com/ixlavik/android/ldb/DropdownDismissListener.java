/*
 * When its PopupWindow closes, it puts the builder's arrowView back to the down-arrow state
 * drawable, built from the select_down normal and pressed images.
 */
package com.ixlavik.android.ldb;

import android.widget.PopupWindow;

/**
 * 下拉菜单消失监听
 */
final class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final PayDialogBuilder _builder;

    DropdownDismissListener(PayDialogBuilder builder) {
        this._builder = builder;
    }

    @Override
    public final void onDismiss() {
        _builder.arrowView.setImageDrawable(_builder.createStateDrawable("select_down_normal.png",
                "select_down_press.png"));
    }

}
