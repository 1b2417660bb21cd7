package com.privebex.lib.plugin;

/**
 * 运行时登记的插件 (PluginManager.register).
 */
public class PluginInfo {
	public String className;
	/**
	 * name is the lookup key; className is the class that gets created.
	 */
	public String name;
	public String version;
	public String description;
}
