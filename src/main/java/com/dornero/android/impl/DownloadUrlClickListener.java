/*
 * Positive-button handler for the fake-config dialog that opens the config's download URL and then
 * shows the exit dialog.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.s1.lib.config.InitConfig;

final class DownloadUrlClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DownloadUrlClickListener(InitConfig paramInitConfig, SkynetPlugin plugin)
    {
        config = paramInitConfig;
        this.plugin = plugin;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        try
        {
            // Any scheme beginning with http, in any letter case, passes, which includes https;
            // otherwise the click does nothing and no exit dialog appears.
            if(config.down_url != null && config.down_url.toLowerCase().startsWith("http"))
            {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(config.down_url));
                intent.addFlags(0x10000000);
                plugin.getApplicationContext().startActivity(intent);
                AppInitHelper.showExitDialog();
            }
        }
        catch(Exception exception)
        {
            // Any failure, such as no app able to handle the URL, is printed and swallowed, so the
            // exit dialog is skipped.
            exception.printStackTrace();
        }
    }

    final InitConfig config;
    final SkynetPlugin plugin;
}
