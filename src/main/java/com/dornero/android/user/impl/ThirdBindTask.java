package com.dornero.android.user.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.UserModuleInfo;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserModuleInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The third-party binding screen: one row per sign-in module of the login view, marked when the
 * account already carries that service. A row signs in with its service (the module's own view);
 * the session it gets is bound to this account (accounts/accountBind, type "sns"), and the handler
 * hears "ok", or the failure's text.
 */
final class ThirdBindTask implements Runnable {
    final UserPlugin plugin;
    final Activity activity;
    final PluginResultHandler handler;

    ThirdBindTask(UserPlugin plugin, Activity activity, PluginResultHandler handler) {
        this.plugin = plugin;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The dialog is built on each run, so the ✓ marks show the account as it is when the
        // screen opens.
        final Dialog dialog = new Dialog(activity, ResourceHelper.getResourceId(activity.getPackageName(), "style", "DGC_Dialog"));
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        // One row per enabled module; with none enabled, the dialog opens empty.
        for (final UserModuleInfo module : UserModuleLoader.getInstance(activity.getApplicationContext()).getEnabledModules()) {
            Button row = new Button(activity);
            row.setText(module.description + (isBound(module) ? " ✓" : ""));
            row.setCompoundDrawablesWithIntrinsicBounds(plugin.getResourceManager().getDrawable(module.iconName), null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser closes before the module's login view opens, so a failed sign-in
                    // does not return to it.
                    dialog.dismiss();
                    UserModuleInterface service = UserModuleLoader.getInstance(activity.getApplicationContext()).getUserModule(plugin, module.moduleId);
                    service.showLoginView(activity, plugin.extraInfo, new PluginResultHandler() {
                        @Override
                        public void onHandlePluginResult(PluginResult result) {
                            // Only an OK result whose raw message is a map carries a session to
                            // bind. Anything else, including OK with another payload, goes to the
                            // handler unchanged.
                            if (result.getStatus() == PluginResult.Status.OK && result.getRawMessage() instanceof Map) {
                                bind(module, (Map<?, ?>) result.getRawMessage());
                            } else {
                                handler.onHandlePluginResult(result);
                            }
                        }
                    });
                }
            });
            rows.addView(row);
        }
        dialog.setContentView(rows);
        dialog.show();
    }

    /** The account carries the service of this module (by its login type: 3 Weibo, 4 Renren, else QQ). */
    private boolean isBound(UserModuleInfo module) {
        // With no account yet, nothing is marked bound.
        if (plugin.account == null) {
            return false;
        }
        return module.snsType == 3 ? plugin.account.sina != null : module.snsType == 4 ? plugin.account.renren != null
                : plugin.account.tencent != null;
    }

    /**
     * Binds the service's session to the current account. The module's login type goes as text in
     * sns_type, e.g. 3 is sent as "3".
     */
    final void bind(UserModuleInfo module, Map<?, ?> session) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "sns");
        params.put("sns_type", String.valueOf(module.snsType));
        // Map.get gives null when the session has no token_key, and that null is put in the
        // params.
        params.put("token_key", session.get("token_key"));
        ApiClient.request("POST", "accounts/accountBind", params, 0x1101, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            }

            @Override
            public void onFail(ServerError error) {
                // The failure's text reaches the handler as the ERROR message.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        });
    }
}
