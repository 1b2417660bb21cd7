/*
 * Posted by SocialLoginCallback2.onFail. It redraws the main panel with plugin.socialLoginModules,
 * which onFail has just refilled.
 */
package com.dornero.android.user.impl;

final class ShowMainPanelAfterFailTask implements Runnable {
    final SocialLoginCallback2 parent;

    ShowMainPanelAfterFailTask(SocialLoginCallback2 sociallogincallback2) {
        parent = sociallogincallback2;
    }

    public final void run() {
        parent.plugin.showMainPanel(parent.plugin.socialLoginModules);
    }
}
