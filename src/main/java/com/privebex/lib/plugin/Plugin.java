package com.privebex.lib.plugin;

import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 支付库插件的基类: SDK 核心的插件 (com.s1.lib.plugin.Plugin) 加上支付库的插件接口,
 * 由同一个插件管理器创建和初始化.
 */
public abstract class Plugin extends com.s1.lib.plugin.Plugin implements PluginBaseInterface {
}
