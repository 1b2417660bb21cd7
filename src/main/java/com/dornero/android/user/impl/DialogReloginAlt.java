/*
 * Its onSuccess reads the user id, game id and player name from the plugin's current state at the
 * time the dialog completes, so those plugin fields must already be set.
 */
package com.dornero.android.user.impl;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.dornero.android.user.callback.SimpleCallback;

/**
 * Same relogin behaviour as DialogRelogin: dismiss the dialog, then ask for the certification.
 */
final class DialogReloginAlt implements SimpleCallback {
    DialogReloginAlt(UserPlugin plugin, Dialog dialog, JsonObject extraInfo) {
        this.plugin = plugin;
        this.dialog = dialog;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void onSuccess() {
        dialog.dismiss();
        // nick_name is used when it is non-null and nickname only as the fallback; the result goes
        // to the plugin's shared resultHandler.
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
