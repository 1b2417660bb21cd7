package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 标准接口
 * 
 */
public interface StandardInterface extends PluginBaseInterface {
    /**
     * 显示SDK标准的反馈页面
     */
    public void showFeedbackPage();
    
    /**
     * 显示SDK标准的关于页面
     */
    public void showAboutPage();
    
    /**
     * @param title
     * @param content
     * @param handler
     */
    public void postFeedback(String title, String content, PluginResultHandler handler);
    
    /**
     * @return 是否开启更多游戏功能
     */
    public boolean isMoreGameEnabled();
    
    /**
     * 是否显示游戏音效背景音乐设置
     * @return
     */
    public boolean isSoundEnabled();
    
    /**
     * 显示更多界面列表
     */
    public void showMoreGames();
    
    /**
     * 显示退出界面
     * @param act
     * @param handler
     */
    public void showExit(Activity act, PluginResultHandler handler);
    
    /**
     * @return 是否为运营版本
     */
    public boolean isOperaterVersion();
    
    /**
     * 显示引导页面
     */
    public void showGuidePage();
    
}
