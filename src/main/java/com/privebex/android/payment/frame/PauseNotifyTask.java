package com.privebex.android.payment.frame;

import android.app.Activity;

import com.privebex.lib.plugin.interfaces.OnPauseListener;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 在主线程把 onPause 交给一个支付方式插件.
 */
final class PauseNotifyTask implements Runnable {

	private final PluginBaseInterface plugin;
	private final Activity activity;

	PauseNotifyTask(PaymentPlugin owner, PluginBaseInterface plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	/**
	 * The plugin must implement OnPauseListener, or the cast throws.
	 */
	@Override
	public void run() {
		((OnPauseListener) plugin).onPause(activity);
	}
}
