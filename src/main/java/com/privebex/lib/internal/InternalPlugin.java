package com.privebex.lib.internal;

/**
 * 支付库自带的插件 (不是第三方支付接入的), 作标记用.
 */
public interface InternalPlugin {
}
