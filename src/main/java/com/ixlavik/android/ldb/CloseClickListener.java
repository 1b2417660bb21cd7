/*
 * Close-button listener for an LdbDialogUtil dialog; a click goes straight to the util's
 * listener.onCancel, so that listener must be set before any click.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * ldb的时候点x监听
 */
final class CloseClickListener implements View.OnClickListener {
    final LdbDialogUtil util;

    CloseClickListener(LdbDialogUtil util) {
        this.util = util;
    }

    @Override
    public final void onClick(View arg0) {
        util.listener.onCancel();
    }

}
