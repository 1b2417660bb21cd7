package com.ixlavik.lib.plugin.interfaces;

import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 支付库登录插件的共同接口 (支付库插件的接口; 登录的方法见 PrivebexLoginInterface).
 */
public interface PayLoginBase extends PluginBaseInterface {
}
