package com.pelmebex.sanguo.view;

/**
 * 游戏视图标记接口。
 */
public interface IGameViewBase {
}
