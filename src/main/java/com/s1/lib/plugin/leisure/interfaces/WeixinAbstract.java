/*
 * Gives each WeixinInterface method it overrides a no-op default for Plugin subclasses. Every
 * sendWeixinMessage overload, the red-package share, the share-count query, login, user-info and
 * local-record login ignore their arguments and never invoke the handler.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class WeixinAbstract extends Plugin implements WeixinInterface {

	 /** 微信分享 **/
	@Override
	public void sendWeixinMessage(PluginResultHandler h) {
	}
	/** 微信红包分享 **/
	@Override
	public void sendWXRedPackageMessage(int shareType, int red_bag_num, PluginResultHandler cb) {
	}
	/** 获取微信分享次数 **/
	@Override
	public void getWeixinShareCount(PluginResultHandler h) {
	}
	 /** 【自定义】微信分享 **/
	@Override
	public void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler resultHandler) {

		}
    /** 微信平台的发送信息 **/
    @Override
    public void sendWeixinMessage(int shareType, Map<String,Object> extras, PluginResultHandler cb){

    }
	@Override
	public boolean isWXAppInstalled() {
		// This default answers false on every device until a subclass overrides it.
		return false;
	}

	/**
	 * The handler is never called, so a login caller waiting on it gets no result.
	 */
	@Override
	public void login(Activity activity, String extraInfo,
                      PluginResultHandler handler) {
		
	}

	@Override
	public void getWXUserInfo(PluginResultHandler cb) {
		
	}
	
	/**
	 * [微信平台]
	 * 获取上一次成功登录的用户信息
	 * */
	@Override
	public void loginWithLocalRecord(PluginResultHandler cb) {
		
	}

}
