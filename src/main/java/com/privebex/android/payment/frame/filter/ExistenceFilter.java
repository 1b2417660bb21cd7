package com.privebex.android.payment.frame.filter;

import android.content.Context;

import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.PaymentInterface;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;

/**
 * 插件不在 (没有登记, 类不在) 或不可用的支付方式过滤掉.
 */
public class ExistenceFilter {

	private final FilterEntity entity;

	public ExistenceFilter(FilterEntity entity) {
		this.entity = entity;
	}

	public boolean isFiltered() {
		// An unknown plugin name does not pass the instanceof check, so the method is filtered.
		PluginBaseInterface plugin = PluginManager.getInstance((Context) null).getPlugin(entity.method.pluginName);
		// true means filtered: the plugin is missing, is not a payment plugin, or is disabled.
		return !(plugin instanceof PaymentInterface) || !((PaymentInterface) plugin).isEnabled();
	}
}
