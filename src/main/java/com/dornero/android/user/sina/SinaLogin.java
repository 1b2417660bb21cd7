/*
 * Entry point that queues a Sina grant task on the shared API executor, so login returns at once
 * and the callback fires later.
 */
package com.dornero.android.user.sina;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.plugin.Plugin;

import java.util.HashMap;

public final class SinaLogin {
	public static void login(Plugin plugin, HashMap<String, String> params, ResponseCallback callback) {
		ApiClient.getExecutor().execute(new SinaGrantTask(null, callback, plugin));
	}
}
