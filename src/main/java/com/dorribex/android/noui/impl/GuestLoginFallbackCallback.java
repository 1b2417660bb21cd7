/*
 * Tracks the account on success and starts plugin.ledouGuestLogin on any error.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;

/** Falls back to the guest login when the account info cannot be retrieved. */
final class GuestLoginFallbackCallback implements UserLoginPlugin.AccountListener {

    final UserLoginPlugin plugin;

    GuestLoginFallbackCallback(UserLoginPlugin userLoginPlugin) {
        plugin = userLoginPlugin;
    }

    @Override
    public final void onError(ServerError error) {
        // Every error goes this way, including the synthesized one for a null reply.
        plugin.ledouGuestLogin();
    }

    @Override
    public final void onSuccess(Account account) {
        // Dereferences account.player, so a player-less Account throws here.
        LogUtil.d("UserLoginPlugin","account.player.id="+account.player.id);
        plugin.setTrackEvent(account, false);
    }
}
