package com.s1.lib.plugin.interfaces;

/**
 * 所有插件的基础接口: 按方法名和参数类型调用插件的方法.
 */
public interface PluginInterface {

	/**
	 * @param method 方法名
	 * @param types  参数类型, 无参数时为 null
	 * @param args   参数, 无参数时为 null
	 * @return 方法的返回值
	 */
	public Object invoke(String method, Class<?>[] types, Object[] args);
}
