package com.pelmebex.sanguo.view.common.tab;

/**
 * 分页面板中的一页（TabPanel.show 显示它）。
 */
public interface ITabPage {
}
