/*
 * Concrete stub of the online carrier payment contract that can be instantiated as is. Every
 * method is either a no-op or returns false or null.
 */
package com.privebex.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public class CmccOnlinePaymentAbstract extends AbstractPaymentPlugin implements CmccOnlinePaymentInterface {

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void init(Activity context, String logsuccess) {
    }

    @Override
    public boolean isCmOnlineLoginSuccess() {
        // Always false, so callers always see the carrier login as unsuccessful.
        return false;
    }

    @Override
    public void showExit(Activity act, PluginResultHandler handler) {
    }

    @Override
    public String getCmccChannel() {
        return null;
    }

    @Override
    public boolean getActivateFlag(String flag) {
        return false;
    }

    @Override
    public void pay(HashMap<String, Object> options, PluginResultHandler handler) {
    }
}
