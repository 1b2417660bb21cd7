package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 公告 ("notice") 插件的接口.
 */
public interface NoticeInterface {

	public void showNotice(Boolean isShowAll, int location, PluginResultHandler cb);
}
