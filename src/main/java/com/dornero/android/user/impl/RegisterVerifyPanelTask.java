/*
 * Posted by RegisterTask on error 1000 for types other than "1"; opens the verify-code panel
 * tagged account_register with the current login status.
 */
package com.dornero.android.user.impl;

import java.util.HashMap;

final class RegisterVerifyPanelTask implements Runnable {
	final RegisterTask parent;
	RegisterVerifyPanelTask(RegisterTask parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "account_register");
        map.put("loginType", parent.plugin.LoginStatus);
        parent.plugin.showVerifycdoePanel(parent.plugin.socialLoginModules, map);
	}
	
}
