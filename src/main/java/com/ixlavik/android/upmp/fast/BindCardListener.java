/*
 * Relays the landscape bind-card dialog's Next action to the plugin: the phone number and both
 * parameter maps go unchanged to UnionFastPayPlugin.bindCard, which requests an SMS code and opens
 * the code dialog.
 */
package com.ixlavik.android.upmp.fast;

import com.ixlavik.android.upmp.fast.ui.BindCardDialog;
import com.privebex.lib.util.LogUtil;

import java.util.HashMap;

final class BindCardListener implements BindCardDialog.OnNextListener {
    final UnionFastPayPlugin plugin;
    
    BindCardListener(UnionFastPayPlugin plugin2){
        plugin = plugin2;
    }

    @Override
    public void onNext(String phoneNumber,
            HashMap<String, String> mapforsmscode,
            HashMap<String, String> mapforbind) {
        LogUtil.i("UpmpPlugin", "onNext");
        plugin.bindCard(phoneNumber, mapforsmscode, mapforbind);
    }
}
