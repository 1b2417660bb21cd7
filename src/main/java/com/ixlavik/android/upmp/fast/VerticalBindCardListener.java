/*
 * Relays the portrait bind-card dialog's Next action to UnionFastPayPlugin.bindCard, passing the
 * phone number and both maps unchanged, just as BindCardListener does for the landscape dialog.
 */
package com.ixlavik.android.upmp.fast;

import com.ixlavik.android.upmp.fast.ui.VerticalBindCardDialog;
import com.privebex.lib.util.LogUtil;

import java.util.HashMap;

final class VerticalBindCardListener implements VerticalBindCardDialog.OnNextListener{
    final UnionFastPayPlugin plugin;
    
    VerticalBindCardListener(UnionFastPayPlugin plugin2){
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
