package com.privebex.lib.plugin.interfaces;

import com.privebex.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * "standard" 插件的基类: 没有的功能 (反馈, 关于, 引导页) 什么也不做.
 */
public abstract class StandardAbstract extends Plugin implements StandardInterface {

	@Override
	public void showFeedbackPage() {
	}

	@Override
	public void showAboutPage() {
	}

	/**
	 * The handler is never called here, so callers get no result unless a subclass overrides this.
	 */
	@Override
	public void postFeedback(String title, String content, PluginResultHandler handler) {
	}

	@Override
	public void showGuidePage() {
	}
}
