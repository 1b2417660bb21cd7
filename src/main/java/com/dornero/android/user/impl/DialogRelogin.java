package com.dornero.android.user.impl;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.dornero.android.user.callback.SimpleCallback;

/**
 * Callback that closes the relogin dialog and then asks for the real-name certification of the
 * current user and game, using the captured extra info.
 */
final class DialogRelogin implements SimpleCallback {
    DialogRelogin(UserPlugin plugin, Dialog dialog, JsonObject extraInfo) {
        this.plugin = plugin;
        this.dialog = dialog;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void onSuccess() {
        // The dialog is dismissed before the login starts, so it never stays on screen while the
        // login runs.
        dialog.dismiss();

        plugin.getCertification(
                plugin.skynetUser.userID,
                plugin.account.game.id,
                plugin.currentPlayer.nick_name != null ?
                        plugin.currentPlayer.nick_name : plugin.currentPlayer.nickname,
                extraInfo, false, plugin.resultHandler);
    }

    final UserPlugin plugin;
    final Dialog dialog;
    final JsonObject extraInfo;
}
