/*
 * Long-click listener that returns true for every view, marking each long press as handled so no
 * further long-click handling runs.
 */
package com.dornero.android.activitiesbox.view;

import android.view.View;

final class LongClickBlocker implements View.OnLongClickListener {
    final ActivityWebView webView;

    LongClickBlocker(ActivityWebView bbxWebView) {
        this.webView = bbxWebView;
    }

    public final boolean onLongClick(View view) {
        return true;
    }
}
