/*
 * Bridges the three events of an authentication dialog to a plugin result handler. onStart asks
 * the plugin for certification of the current user, game and nickname. onSuccess reports ERROR
 * status and onFinish reports CANCEL, both without a message.
 */
package com.dornero.android.user.impl;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.callback.TripleCallback;

final class AuthDialogCallback implements TripleCallback {
    final UserPlugin plugin;
    final PluginResultHandler handler;

    AuthDialogCallback(UserPlugin userplugin, PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        handler = pluginresulthandler;
    }

    @Override
    public final void onStart() {
        UserPlugin userplugin = plugin;
        String s = plugin.skynetUser.userID;
        String s1 = plugin.account.game.id;
        String s2;
        // nick_name is preferred; nickname is used only when nick_name is null.
        if (plugin.currentPlayer.nick_name != null)
            s2 = plugin.currentPlayer.nick_name;
        else
            s2 = plugin.currentPlayer.nickname;
        // Passing true makes CertificationTask answer this handler with OK, instead of going
        // through returnLoginCallBack.
        userplugin.getCertification(s, s1, s2, new JsonObject(), true, handler);
    }

    @Override
    public final void onSuccess() {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
    }

    @Override
    public final void onFinish() {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}
