/*
 * Handles a tap on a login module in the menu. run loads the module by its id through
 * UserModuleLoader and records that id as pendingType on the menu's owner. For the QQ and WeChat
 * types it marks the social login choice and stores the login type in SkynetCache. Finally it
 * opens the module's login view with the owner's resultHandler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.UserModuleInfo;

final class ModuleClickTask implements Runnable {
    final MenuClickListener parent;
    final UserModuleInfo module;
    
    ModuleClickTask(MenuClickListener menuclicklistener, UserModuleInfo info) {
        parent = menuclicklistener;
        module = info;
    }
    
    public final void run() {
        UserModuleInterface usermoduleinterface = UserModuleLoader.getInstance(parent.owner.plugin.getActivity().getApplication()).getUserModule(parent.owner.plugin, module.moduleId);
        // pendingType is set before the checks below and stays set even when no module is found.
        parent.owner.pendingType = module.moduleId;
        LogUtil.d("LoginDialogAction", (new StringBuilder("onUserModuleClickEvent moduleId:")).append(parent.owner.pendingType).append(",userModuleInterface").append(usermoduleinterface).toString());
        // Only these two ids call onSocialLoginSelected and write "LoginType"; any other id leaves
        // the cached value as it was.
        if (parent.owner.pendingType == UserPlugin.QQ_LOGIN_TYPE) {
            parent.owner.onSocialLoginSelected();
            SkynetCache.get().put("LoginType", "qqlogin");
        } else if (parent.owner.pendingType == UserPlugin.WEIXIN_LOGIN_TYPE) {
            parent.owner.onSocialLoginSelected();
            SkynetCache.get().put("LoginType", "wechatlogin");
        }
        // An id with no loaded module opens nothing.
        if (usermoduleinterface != null)
            usermoduleinterface.showLoginView(parent.owner.plugin.getActivity(), parent.owner.plugin.getExtraInfo(), parent.owner.resultHandler);
    }
}
