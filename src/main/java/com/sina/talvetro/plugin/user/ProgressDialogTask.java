/*
 * Shows a full-screen translucent dialog with a centred ProgressBar over the given activity, then
 * records it in plugin.dialogs, where DismissAllDialogsTask later closes it. The plugin posts this
 * task before a login-URL fetch, and a spinner is also posted before each token exchange.
 */
package com.sina.talvetro.plugin.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ProgressDialogTask implements Runnable {
    ProgressDialogTask(SinaUserPlugin paramSinaUserPlugin,Activity paramActivity){
    plugin=paramSinaUserPlugin;
    activity=paramActivity;
    }
    final SinaUserPlugin plugin;
    final Activity activity;
    @Override
    public final void run() {
        // If any recorded dialog is still showing, nothing new is created, so repeated posts
        // before a dismiss do not stack spinners.
        for (Dialog dialog : plugin.dialogs) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
        }
        ProgressBar progressBar = new ProgressBar(activity);
        Dialog progress = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        RelativeLayout rootLayout = new RelativeLayout(activity);
        rootLayout.setBackgroundColor(0x99000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(progressBar, params);
        progress.setContentView(rootLayout);
        // A dialog whose show throws BadTokenException is still added to the list, so the next
        // dismiss pass covers it as well.
        try {
            progress.show();
        } catch (WindowManager.BadTokenException e) {
            // activity is no longer valid; ignored
        }
        plugin.dialogs.add(progress);
    }
}
