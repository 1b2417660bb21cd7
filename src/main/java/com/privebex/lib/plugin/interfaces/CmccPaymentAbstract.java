/*
 * Abstract stub of the carrier billing-point payment contract. It gives empty, false or null
 * defaults so that subclasses override only the calls their SDK uses.
 */
package com.privebex.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 中国移动计费点计费方式抽象类
 * 
 */
public abstract class CmccPaymentAbstract extends AbstractPaymentPlugin implements CmccPaymentInterface {

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void init(Activity context, String logsuccess) {
    }

    @Override
    public void showExit(Activity act, PluginResultHandler handler) {
    }

    @Override
    public String getCmccChannel() {
        return null;
    }

    @Override
    public void pay(HashMap<String, Object> options, PluginResultHandler handler) {
    }

    @Override
    public boolean getActivateFlag(String flag) {
        return false;
    }

}
