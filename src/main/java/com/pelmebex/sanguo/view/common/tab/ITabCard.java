package com.pelmebex.sanguo.view.common.tab;

/**
 * 分页面板中一页的页签。
 */
public interface ITabCard {
}
