package com.privebex.android.payment.frame.support;

import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.StandardInterface;

/**
 * 支付框架用到的其他服务插件 ("standard": 退出框, 声音, 运营商版本), 启动时先创建好.
 */
public final class ServiceRegistry {

	private static ServiceRegistry instance;

	private StandardInterface standard;

	private ServiceRegistry() {
	}

	/**
	 * Synchronized, so two first calls still create only one instance.
	 */
	public static synchronized ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}

	public void start() {
		// Null if no "standard" plugin exists; a plugin of another type makes the cast throw.
		standard = (StandardInterface) PluginManager.getInstance(null).getPlugin("standard");
	}
}
