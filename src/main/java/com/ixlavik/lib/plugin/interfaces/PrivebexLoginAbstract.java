/*
 * Plugin base class with do-nothing defaults for PrivebexLoginInterface. isEnable reports false,
 * and login never invokes its callback, so a subclass must override what it supports.
 */
package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.plugin.Plugin;

public abstract class PrivebexLoginAbstract extends Plugin implements PrivebexLoginInterface{

	public static final String playerIdKey = "player_id";
	public static final String gameIdKey = "game_id";
	public static final String tokenKey = "token";
	public static final String tokenSecretKey = "tokensecret";
	
	@Override
	public void login(Activity activity, RequestCallback cb) {

	}

	@Override
	public boolean isEnable() {

		return false;
	}

	@Override
	public void logout(Activity activity) {

	}

}
