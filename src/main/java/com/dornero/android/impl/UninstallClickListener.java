/*
 * Button handler for the exit dialog that asks the system to uninstall this app's own package and
 * then ends the current process.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.s1.lib.internal.SkynetCache;

final class UninstallClickListener
    implements android.content.DialogInterface.OnClickListener
{

    UninstallClickListener(SkynetPlugin paramSkynetPlugin)
    {
        plugin = paramSkynetPlugin;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Builds a package: URI from the app's own package name, the form the delete action takes.
        Uri uri = Uri.parse((new StringBuilder("package:")).append(plugin.getApplicationContext().getPackageName()).toString());
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(uri);
        SkynetCache.get().getCurrentActivity().startActivity(intent);
        // The process is killed right after startActivity, leaving the uninstall screen to the
        // system; no code after this runs.
        Process.killProcess(Process.myPid());
    }

    final SkynetPlugin plugin;
}
