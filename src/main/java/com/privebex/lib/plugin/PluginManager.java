package com.privebex.lib.plugin;

import android.content.Context;

import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.privebex.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付库的插件管理器: 取的是 SDK 核心插件管理器 (com.s1.lib.plugin.PluginManager, 登记表
 * assets/skynet/plugins.xml) 里的同一批插件, 只给出支付库插件 (PluginBaseInterface) 的视图.
 */
public class PluginManager {

	private static PluginManager instance;

	private final com.s1.lib.plugin.PluginManager registry;

	private PluginManager(com.s1.lib.plugin.PluginManager registry) {
		this.registry = registry;
	}

	/**
	 * @param context 可为 null; 第一个非 null 的 context 交给核心插件管理器
	 */
	public static synchronized PluginManager getInstance(Context context) {
		// getDefault runs on every call, so a later non-null context still reaches the core
		// manager.
		com.s1.lib.plugin.PluginManager registry = com.s1.lib.plugin.PluginManager.getDefault(context);
		if (instance == null) {
			instance = new PluginManager(registry);
		}
		return instance;
	}

	public static PluginManager get(Context context) {
		return getInstance(context);
	}

	/**
	 * @return 该名字的支付库插件 (第一次取用时创建并初始化); 没有登记, 创建不了或不是支付库插件时为 null
	 */
	public PluginBaseInterface getPlugin(String name) {
		PluginInterface plugin = registry.findPlugin(name);
		// A plugin that is not a library plugin gives null, the same as an unregistered one.
		return plugin instanceof PluginBaseInterface ? (PluginBaseInterface) plugin : null;
	}

	public PluginBaseInterface get(String name) {
		return getPlugin(name);
	}

	public PluginHandle getHandle(String name) {
		// No lookup happens here; the plugin is created when the handle's get is called.
		return new PluginHandle(this, name);
	}

	/**
	 * 登记一个运行时才知道的插件; 已有同名登记项时不变.
	 */
	public void register(PluginInfo info) {
		registry.register(info.name, info.className);
	}

	/**
	 * 动态注册一个支付方式插件, 交给 "payment" 插件 (它登记插件并加入支付方式).
	 */
	public void registerPlugin(Context context, Class<? extends DynamicPaymentPlugin> cls, PaymentMethod method) {
		// The "payment" plugin must implement PaymentFrameworkInterface. Without it nothing
		// happens, and the plugin gets no onFail.
		PaymentFrameworkInterface payment = (PaymentFrameworkInterface) getPlugin("payment");
		if (payment != null) {
			payment.registerPaymentPlugin(context, cls, method);
		}
	}

	/**
	 * 按登记表的顺序创建并初始化所有支付库插件.
	 *
	 * @return 登记表读不到时为 false
	 */
	public boolean initAll() {
		// Returns false when the registry cannot be loaded.
		if (!registry.loadAllPlugins()) {
			return false;
		}
		// The result is discarded; this call only forces creation and initialization.
		registry.findAllPlugins(PluginBaseInterface.class);
		return true;
	}

	/**
	 * @return 按登记表的顺序, 实现了 type 的支付库插件 (已初始化)
	 */
	public List<PluginBaseInterface> getPlugins(Class<?> type) {
		List<PluginBaseInterface> result = new ArrayList<PluginBaseInterface>();
		// Keeps registry order and filters out plugins that are not library plugins.
		for (PluginInterface plugin : registry.findAllPlugins(type)) {
			if (plugin instanceof PluginBaseInterface) {
				result.add((PluginBaseInterface) plugin);
			}
		}
		return result;
	}

	public List<PluginBaseInterface> getPluginsOf(Class<?> type) {
		return getPlugins(type);
	}
}
