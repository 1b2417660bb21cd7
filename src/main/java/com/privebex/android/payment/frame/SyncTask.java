package com.privebex.android.payment.frame;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.privebex.android.payment.frame.bean.Givens;

import org.json.JSONObject;

/**
 * 同步赠品活动 (payments/givens 的 result), 有变化时保存, 记下同步时间, 执行等待中的调用.
 */
final class SyncTask implements Runnable {

	private final GivensSyncer syncer;
	private final SharedPreferences preferences;

	SyncTask(GivensSyncer syncer, SharedPreferences preferences) {
		this.syncer = syncer;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		String data = ServerSync.fetch("payments/givens");
		if (data != null) {
			try {
				String body = new JSONObject(data).getJSONObject("result").toString();
				Givens newGivens = new Gson().fromJson(body, Givens.class);
				// Locked on the syncer, so the compare and save see one consistent givens value.
				synchronized (syncer) {
					syncer.saveIfChanged(syncer.givens, newGivens, body);
				}
				// The check time is only stored after a successful parse.
				preferences.edit().putLong("last_givens_check_t", System.currentTimeMillis()).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, failure too, so calls waiting on the sync are always released.
		syncer.finishSync();
	}
}
