package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 平台实现接口
 *
 */
public interface ImplInterface extends PluginBaseInterface {
    
    /**
     * @return 此SDK的版本是否为运营版本
     */
    public boolean isOperaterVersion();
    
    /**
     * @return 是否开启更多游戏功能
     */
    public boolean isMoreGameEnabled();
    
    /**
     * @return 是否开启兑换码功能
     */
    public boolean isRedeemEnabled();
    
    /**
     * 是否显示游戏音效背景音乐设置
     * @return
     */
    public boolean isSoundEnabled();
    
    /**
     * 显示兑换码界面
     * @param act
     * @param handler
     */
    public void showRedeemView(Activity act, PluginResultHandler handler);
    
    /**
     * 显示退出界面
     * @param act
     * @param handler
     */
    public void showExit(Activity act, PluginResultHandler handler);
    
    /**
     * 显示更多游戏列表
     */
    public void showMoreGames();
    
    /**
     * 显示反馈界面
     */
    public void showFeedbackPage();
    
    /**
     * 显示关于界面
     */
    public void showAboutPage();
    
    /**
     * 显示引导页面
     */
    public void showGuidePage();
    
}
