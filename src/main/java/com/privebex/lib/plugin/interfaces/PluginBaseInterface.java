package com.privebex.lib.plugin.interfaces;

import com.s1.lib.plugin.interfaces.PluginInterface;

/**
 * 支付库插件的共同接口 (invoke 来自 SDK 核心的 PluginInterface).
 */
public interface PluginBaseInterface extends PluginInterface {
}
