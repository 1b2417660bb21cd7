package com.privebex.android.payment.frame;

import android.app.Activity;

import com.privebex.lib.plugin.interfaces.OnResumeListener;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 在主线程把 onResume 交给一个支付方式插件.
 */
final class ResumeNotifyTask implements Runnable {

	private final PluginBaseInterface plugin;
	private final Activity activity;

	ResumeNotifyTask(PaymentPlugin owner, PluginBaseInterface plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	/**
	 * The plugin must implement OnResumeListener, or this cast throws ClassCastException.
	 */
	@Override
	public void run() {
		((OnResumeListener) plugin).onResume(activity);
	}
}
