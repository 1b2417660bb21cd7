/*
 * Posted by SocialLoginCallback2.onSuccess. It redraws the main panel with the socialLoginModules
 * list that onSuccess has just filtered.
 */
package com.dornero.android.user.impl;

final class ShowMainPanelAfterSuccessTask implements Runnable {
    final SocialLoginCallback2 parent;

    ShowMainPanelAfterSuccessTask(SocialLoginCallback2 sociallogincallback2) {
        parent = sociallogincallback2;
    }

    public final void run() {
        parent.plugin.showMainPanel(parent.plugin.socialLoginModules);
    }
}
