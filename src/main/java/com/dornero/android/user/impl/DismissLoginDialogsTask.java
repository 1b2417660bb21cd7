/*
 * Runnable that logs and dismisses every dialog in the plugin's userLoginDialogs collection; the
 * collection itself is not cleared, so the same dialogs stay listed.
 */
package com.dornero.android.user.impl;

import android.app.Dialog;
import android.util.Log;

import java.util.Iterator;

final class DismissLoginDialogsTask implements Runnable{
	final UserPlugin plugin;
	DismissLoginDialogsTask(UserPlugin userPlugin){
		plugin = userPlugin;
	}
	@Override
	public void run() {
		Iterator<Dialog> iterator = plugin.userLoginDialogs.iterator();
        while (iterator.hasNext()) {
            Dialog dailog = iterator.next();
            Log.d("UserPlugin", dailog.toString());
            dailog.dismiss();
        }
	}
	
}
