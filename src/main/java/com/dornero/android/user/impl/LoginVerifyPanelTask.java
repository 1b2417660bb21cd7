/*
 * Posted by OAuthLoginCallback when login fails with error 1000; opens the verify-code panel over
 * the social login modules, tagged account_login with the current login status.
 */
package com.dornero.android.user.impl;

import java.util.HashMap;

final class LoginVerifyPanelTask implements Runnable {
	final OAuthLoginCallback parent;
	LoginVerifyPanelTask(OAuthLoginCallback parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "account_login");
		map.put("loginType", parent.plugin.LoginStatus);
		parent.plugin.showVerifycdoePanel(parent.plugin.socialLoginModules, map);
	}
	
}
