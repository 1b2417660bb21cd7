/*
 * Takes the web login dialog's value as a token string, shows the loading bar, and fetches the
 * session on the ApiClient executor with TokenFetcher, reporting through the plugin's shared
 * loginCallback.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ApiClient;

final class SinaSessionHandler implements SinaUserPlugin.ValueCallback {
    final SinaUserPlugin plugin;

    SinaSessionHandler(SinaUserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void accept(Object result) {
        String token = (String) result;
        loginWithToken(token);
    }

    private void loginWithToken(String token) {
        plugin.plugin.showLoadingBar(plugin.activity);
        ApiClient.getExecutor().execute(
                new TokenFetcher(plugin, token, plugin.loginCallback));
    }
}
