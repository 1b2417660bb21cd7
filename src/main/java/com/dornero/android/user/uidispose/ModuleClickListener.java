/*
 * Handles a tap on a login-module icon built by LoginUI.addModuleIcons. It reads the
 * UserModuleInfo stored as the view's tag, logs it and hands it to the presenter's
 * onAccountSelected.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

final class ModuleClickListener implements View.OnClickListener {
    final LoginUI loginUI;
    final LoginDialogAction.DialogActionListener presenter;

    ModuleClickListener(LoginUI loginUI, LoginDialogAction.DialogActionListener presenter) {
        this.loginUI = loginUI;
        this.presenter = presenter;
    }

    public final void onClick(View view) {
        UserPlugin.getInstance().isUserPluginShowLoginView = false;
        Object tag = view.getTag();
        // instanceof is already false for null. A view without a module tag, or a null presenter,
        // makes the click only clear the plugin flag.
        if (tag != null && tag instanceof UserModuleInfo && this.presenter != null) {
            UserModuleInfo module = (UserModuleInfo) tag;
            LogUtil.d("LoginUI", "UserModule className:" + module.className + ",flag:" + module.flag + ",des:" + module.description);
            this.presenter.onAccountSelected(module);
        }

    }
}
