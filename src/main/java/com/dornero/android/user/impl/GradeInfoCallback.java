/*
 * Response callback that stores the fetched player grade on the plugin; a null success keeps the
 * previous grade, and a failure replaces it with a new default PlayerGrade and logs the error.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class GradeInfoCallback implements ResponseCallback {

    GradeInfoCallback(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess(Object obj) {
        if(obj != null)
            plugin.playerGrade = (UserPlugin.PlayerGrade) obj;
    }

    @Override
    public final void onFail(ServerError err) {
        plugin.playerGrade = plugin. new PlayerGrade();

        Log.e("UserPlugin", "Get Grade info error." + err.toString());
    }

    final UserPlugin plugin;

}
