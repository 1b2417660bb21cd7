/*
 * Opens the verify-code panel for an account login. It passes the plugin's social login modules
 * and a map holding the type account_login and the plugin's current LoginStatus.
 */
package com.dornero.android.user.impl;

import java.util.HashMap;

/**
 * 验证任务
 *
 */
final class LedouVerifyTask implements Runnable{

    final LedouLoginCallback parent;

    LedouVerifyTask(LedouLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    	HashMap<String, Object> loginMap = new HashMap<String, Object>();
		loginMap.put("type", "account_login");
		loginMap.put("loginType", parent.p.LoginStatus);
        parent.p.showVerifycdoePanel(parent.p.socialLoginModules, loginMap);
    }
}
