package com.privebex.lib.plugin;

import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 按名字取插件的句柄, get() 时才创建 (没有登记或创建不了时为 null).
 */
public class PluginHandle {

	private final PluginManager manager;
	private final String name;

	PluginHandle(PluginManager manager, String name) {
		this.manager = manager;
		this.name = name;
	}

	public PluginBaseInterface get() {
		// Looks the plugin up on each call, so the handle itself holds no plugin.
		return manager.getPlugin(name);
	}
}
