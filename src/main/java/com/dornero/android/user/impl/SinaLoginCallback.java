/*
 * Opens SinaUserPlugin's login panel on the URL carried by a successful login result. Failed
 * results are ignored, and the result object must be a String.
 */
package com.dornero.android.user.impl;

final class SinaLoginCallback implements SinaUserPlugin.ResultCallback {

    final SinaUserPlugin plugin;

    SinaLoginCallback(SinaUserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onLoginResult(boolean success, String loginState,
            Object result) {
        String url = (String) result;
        if (success) {
            plugin.showPanel(url);
        }
    }

    private void showPanelOnSuccess(boolean success, String url) {
        if (success) {
            plugin.showPanel(url);
        }
    }
}
